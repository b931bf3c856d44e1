/*
 * Each getInstance_ call returns a new TimeFormatter_ holding the given context, and rebind swaps
 * that context; initialize has an empty body in both paths.
 */
package com.garmelia.bean;

import android.content.Context;

public final class TimeFormatter_
		extends TimeFormatter {

    private Context appContext;

    private TimeFormatter_(Context context) {
        appContext = context;
        initialize();
    }

    public static TimeFormatter_ getInstance_(Context context) {
        return new TimeFormatter_(context);
    }

    public void rebind(Context context) {
        appContext = context;
        initialize();
    }

    private void initialize() {
    }

}
