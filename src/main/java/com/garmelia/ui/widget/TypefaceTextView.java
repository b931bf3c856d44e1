/*
 * TextView whose font is chosen by an integer layout attribute indexing into Typeface; init is
 * shared with the button classes and also sets subpixel, kerning and anti-alias flags.
 */
package com.garmelia.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.garmelia.AppResources;

public class TypefaceTextView extends TextView {

    public TypefaceTextView(Context context) {
        super(context);
    }

    public TypefaceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(this, context, attrs);
    }

    public TypefaceTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(this, context, attrs);
    }

    static void init(TextView view, Context context, AttributeSet attrs) {
        // Without attributes both the font and the extra paint flags are left unchanged.
        if (attrs == null)
            return;
        TypedArray arr = context.obtainStyledAttributes(attrs, AppResources.Styleables.TypefaceTextView);
        // A value of 2 picks TRADE_GOTHIC_LT_LIGHT_OBL; the default -1 skips setTypeface.
        int i = arr.getInteger(0, -1);
        arr.recycle();
        if (!view.isInEditMode() && i != -1)
            view.setTypeface(Typeface.values()[i].getTypeface(context));
        view.setPaintFlags(view.getPaintFlags()
                | Paint.SUBPIXEL_TEXT_FLAG | Paint.DEV_KERN_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }

}
