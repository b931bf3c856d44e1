/*
 * A plain stand-in for the OpenTok Android SDK's Stream, not the real library. Streams are compared
 * by identity, as the app keys a map by them.
 */
package com.opentok.android;

public class Stream {
    private final String streamId;

    Stream(String streamId) {
        this.streamId = streamId;
    }

    public String getStreamId() {
        return streamId;
    }
}
