/*
 * EditText that reads a typeface index from layout attributes and applies the matching Typeface
 * constant, plus subpixel, kerning and anti-alias paint flags.
 */
package com.garmelia.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.TextView;

import com.garmelia.AppResources;

public class TypefaceEditText extends EditText {

    public TypefaceEditText(Context context) {
        super(context);
    }

    public TypefaceEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(this, context, attrs);
    }

    public TypefaceEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(this, context, attrs);
    }

    static void init(TextView view, Context context, AttributeSet attrs) {
        TypedArray arr = context.obtainStyledAttributes(attrs, AppResources.Styleables.TypefaceTextView);
        // Index 0 is the first attribute of the styleable; -1 means unset and keeps the default
        // font, while a value of 0 selects TRADE_GOTHIC_LIGHT.
        int i = arr.getInteger(0, -1);
        arr.recycle();
        // Edit mode skips the asset load in layout previews, yet the paint flags below are still
        // added.
        if (!view.isInEditMode() && i != -1)
            view.setTypeface(Typeface.values()[i].getTypeface(context));
        view.setPaintFlags(view.getPaintFlags()
                | Paint.SUBPIXEL_TEXT_FLAG | Paint.DEV_KERN_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }

}
