/*
 * A plain stand-in for the OpenTok Android SDK's PublisherKit, not the real library: no camera or
 * microphone is used; the view is an empty GLSurfaceView and audio is a flag.
 */
package com.opentok.android;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.View;

public class PublisherKit {
    public interface PublisherListener {
        void onStreamCreated(PublisherKit publisher, Stream stream);

        void onStreamDestroyed(PublisherKit publisher, Stream stream);

        void onError(PublisherKit publisher, OpentokError error);
    }

    private final BaseVideoRenderer renderer;
    PublisherListener publisherListener;
    Stream stream;
    private boolean publishAudio = true;

    protected PublisherKit(Context context, String name) {
        this.renderer = new BaseVideoRenderer(new GLSurfaceView(context));
    }

    public void setPublisherListener(PublisherListener listener) {
        this.publisherListener = listener;
    }

    public View getView() {
        return renderer.getView();
    }

    public BaseVideoRenderer getRenderer() {
        return renderer;
    }

    public void setStyle(String key, String value) {
    }

    public void setPublishAudio(boolean publishAudio) {
        this.publishAudio = publishAudio;
    }

    public boolean getPublishAudio() {
        return publishAudio;
    }

    /** The published stream, null until the session has published this publisher. */
    public Stream getStream() {
        return stream;
    }
}
