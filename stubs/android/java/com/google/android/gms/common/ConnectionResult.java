package com.google.android.gms.common;

/** A plain stand-in for Google Play services' ConnectionResult, not the real library. */
public class ConnectionResult {
}
