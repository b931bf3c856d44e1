package com.google.android.gms.common.api;

/** A plain stand-in for Google Play services' Status, not the real library: a code of 0 or less is a success. */
public class Status {
    private final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    public boolean isSuccess() {
        return statusCode <= 0;
    }
}
