/*
 * A FrameLayout measured with its width constraint for both dimensions, so an exact width of 300
 * px yields a height of 300 px.
 */
package com.garmelia.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SquareFrameLayout extends FrameLayout {
	public SquareFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public SquareFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SquareFrameLayout(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Passing the width spec as the height spec discards the height constraint given by the
		// parent.
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
	}
}
