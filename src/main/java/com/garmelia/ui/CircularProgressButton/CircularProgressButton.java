package com.garmelia.ui.CircularProgressButton;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's progress button: the circular-progress-button library's button under the name the
 * layouts and screens use. Progress -1 is error, 0 idle, 1-99 progress, 100 complete.
 */
public class CircularProgressButton extends com.dd.CircularProgressButton {

    public CircularProgressButton(Context context) {
        super(context);
    }

    public CircularProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularProgressButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
