package com.google.android.gms.common.api;

/** A plain stand-in for Google Play services' Scope, not the real library. */
public class Scope {
    private final String uri;

    public Scope(String uri) {
        this.uri = uri;
    }
}
