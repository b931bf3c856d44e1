/*
 * Extends the library's float-labeled edit text so that any child added through addView(View)
 * whose class is exactly TextView gets the project's light typeface.
 */
package com.garmelia.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class FloatLabeledEditText extends com.wrapp.floatlabelededittext.FloatLabeledEditText {

	private final Context context;

	public FloatLabeledEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public FloatLabeledEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public FloatLabeledEditText(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public void addView(View child) {
		// The exact class comparison skips subclasses such as EditText, and only this one-argument
		// addView overload is intercepted.
		if (child != null && child.getClass() == TextView.class) {
			((TextView) child).setTypeface(Typeface.TRADE_GOTHIC_LT_LIGHT.getTypeface(context));
		}
		super.addView(child);
	}
}
