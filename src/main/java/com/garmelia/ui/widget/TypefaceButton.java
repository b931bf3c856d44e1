/*
 * Button whose font comes from the layout's typeface attribute through TypefaceTextView.init;
 * created from code with only a Context, it keeps the default font and paint flags.
 */
package com.garmelia.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class TypefaceButton extends Button {

    public TypefaceButton(Context context) {
        super(context);
    }

    public TypefaceButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypefaceTextView.init(this, context, attrs);
    }

    public TypefaceButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypefaceTextView.init(this, context, attrs);
    }

}
