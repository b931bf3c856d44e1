/*
 * A plain stand-in for the OpenTok Android SDK's BaseVideoRenderer, not the real library (the SDK is
 * not served): it only holds the view a publisher or subscriber shows.
 */
package com.opentok.android;

import android.view.View;

public class BaseVideoRenderer {
    public static final String STYLE_VIDEO_SCALE = "STYLE_VIDEO_SCALE";
    public static final String STYLE_VIDEO_FILL = "STYLE_VIDEO_FILL";

    private final View view;

    BaseVideoRenderer(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }
}
