package com.google.android.gms.gcm;

/** A plain stand-in for Google Play services' GoogleCloudMessaging, not the real library: only the token scope. */
public class GoogleCloudMessaging {
    public static final String INSTANCE_ID_SCOPE = "GCM";
}
