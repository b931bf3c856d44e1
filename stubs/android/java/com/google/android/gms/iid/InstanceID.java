package com.google.android.gms.iid;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

/**
 * A plain stand-in for Google Play services' InstanceID, not the real library: nothing goes over
 * the network. getToken returns this app instance's push token for the sender and scope, made
 * once per run and the same on every call.
 */
public class InstanceID {
    private static InstanceID instance;

    private final String id = UUID.randomUUID().toString();

    public static synchronized InstanceID getInstance(Context context) {
        if (instance == null) {
            instance = new InstanceID();
        }
        return instance;
    }

    public String getToken(String authorizedEntity, String scope) throws IOException {
        if (authorizedEntity == null || authorizedEntity.isEmpty() || scope == null || scope.isEmpty()) {
            throw new IOException("INVALID_PARAMETERS");
        }
        return scope + ":" + authorizedEntity + ":" + id;
    }
}
