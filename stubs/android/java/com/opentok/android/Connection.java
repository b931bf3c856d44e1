/*
 * A plain stand-in for the OpenTok Android SDK's Connection, not the real library: an id and the
 * time the connection was made.
 */
package com.opentok.android;

import java.util.Date;

public class Connection {
    private final String connectionId;
    private final Date creationTime;

    Connection(String connectionId) {
        this.connectionId = connectionId;
        this.creationTime = new Date();
    }

    public String getConnectionId() {
        return connectionId;
    }

    public Date getCreationTime() {
        return creationTime;
    }
}
