/*
 * Radio button that takes its font and paint flags from the typeface layout attribute through
 * TypefaceTextView.init; the Context-only constructor reads no attributes, so it keeps the default
 * look.
 */
package com.garmelia.ui.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;

public class TypefaceRadioButton extends AppCompatRadioButton {

    public TypefaceRadioButton(Context context) {
        super(context);
    }

    public TypefaceRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypefaceTextView.init(this, context, attrs);
    }

    public TypefaceRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypefaceTextView.init(this, context, attrs);
    }

}
