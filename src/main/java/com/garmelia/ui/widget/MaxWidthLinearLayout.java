/*
 * Caps the width this LinearLayout is measured with at a maximum read from its XML attributes,
 * leaving the measure mode unchanged.
 */
package com.garmelia.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.garmelia.AppResources;

/**
 * Limit Max width of a LinearLayout
 */
public class MaxWidthLinearLayout extends LinearLayout {

	private int mMaxWidth = 0;

	public MaxWidthLinearLayout(Context context) {
		super(context);
	}

	public MaxWidthLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray a = getContext().obtainStyledAttributes(attrs, AppResources.Styleables.MaxWidthLinearLayout);
		// Without the attribute the cap is Integer.MAX_VALUE, which never clamps. The one-argument
		// constructor leaves 0, which disables the cap.
		mMaxWidth = a.getDimensionPixelSize(0, Integer.MAX_VALUE);
		a.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int realWidth = MeasureSpec.getSize(widthMeasureSpec);

		// With a cap of 600 and an offered width of 1080, the spec becomes 600 in the same mode.
		// An offer of 400 is left as is.
		if (mMaxWidth > 0 && mMaxWidth < realWidth) {
			widthMeasureSpec = MeasureSpec.makeMeasureSpec(mMaxWidth, MeasureSpec.getMode(widthMeasureSpec));
		}

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
