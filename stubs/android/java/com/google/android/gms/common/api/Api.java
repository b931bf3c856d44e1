package com.google.android.gms.common.api;

/** A plain stand-in for Google Play services' Api, not the real library: a named API a client adds. */
public class Api<O> {
    private final String name;

    public Api(String name) {
        this.name = name;
    }
}
