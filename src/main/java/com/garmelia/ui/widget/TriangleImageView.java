/*
 * An ImageView that shows a white TriangleDrawable, installed by each constructor through init.
 * The triangle's path follows whatever bounds the ImageView gives the drawable.
 */
package com.garmelia.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.garmelia.ui.drawable.TriangleDrawable;

public class TriangleImageView extends ImageView {


	public TriangleImageView(Context context) {
		super(context);
		init();
	}

	public TriangleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public TriangleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public TriangleImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init();
	}

	private void init() {
		// A new drawable is created per view, so each view has its own paint and path.
		setImageDrawable(new TriangleDrawable(Color.WHITE));
	}
}
