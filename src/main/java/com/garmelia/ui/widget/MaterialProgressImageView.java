/*
 * An ImageView that shows a spinning MaterialProgressDrawable in four resource colors on white.
 * init creates the drawable once and sets it as the image. The drawable is started when the view
 * is attached to a window and stopped when detached, and indeterminateStarted records which of
 * these applies. Hiding the view removes the image, and showing it sets the same drawable again.
 */
package com.garmelia.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.garmelia.R;
import com.garmelia.ui.drawable.MaterialProgressDrawable;

/**
 * Material design indeterminate mode circular progress spinner.
 */

public class MaterialProgressImageView extends ImageView {

	/**
	 * Records whether the attach step ran, so detach only stops what attach started.
	 */
	private boolean indeterminateStarted = false;
	private static final int MAX_ALPHA = 255;

	private MaterialProgressDrawable drawable;

	public MaterialProgressImageView(Context context) {
		super(context);
		init();
	}

	public MaterialProgressImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MaterialProgressImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public MaterialProgressImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init();
	}

	private void init() {
		initDrawable();
		setImageDrawable(drawable);
	}

	private void initDrawable() {
		// The guard keeps a single drawable per view, so init called from setVisibility reuses the
		// existing instance.
		if (drawable != null)
			return;

		final Context context = getContext();
		drawable = new MaterialProgressDrawable(context, this);
		drawable.setColorSchemeColors(
				context.getResources().getColor(R.color.progress_yellow),
				context.getResources().getColor(R.color.progress_green),
				context.getResources().getColor(R.color.progress_blue),
				context.getResources().getColor(R.color.progress_turquoise)
		);

		drawable.setBackgroundColor(Color.WHITE);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		if (!indeterminateStarted) {
			startDrawable();
			indeterminateStarted = true;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (indeterminateStarted) {
			stopDrawable();
			indeterminateStarted = false;
		}

		super.onDetachedFromWindow();
	}

	public void setDrawableColorSchemeColors(int... colors) {
		if (drawable != null) {
			drawable.setColorSchemeColors(colors);
		}
	}

	private void startDrawable() {
		if (!drawable.isRunning()) {
			// Alpha is reset to full on each start, overriding any value set earlier through
			// setAlpha.
			drawable.setAlpha(MAX_ALPHA);
			drawable.start();
		}
	}

	private void stopDrawable() {
		if (drawable.isRunning())
			drawable.stop();
	}

	@Override
	public void setVisibility(int visibility) {
		if (visibility != View.VISIBLE) {
			// Clearing the image leaves the drawable object and its running state untouched.
			setImageDrawable(null);
		} else {
			init();
		}
		super.setVisibility(visibility);
	}

	@Override
	public void setAlpha(float alpha) {
		super.setAlpha(alpha);

		// drawable is null until init runs, so the check covers any call made before that. A view
		// alpha of 0.5 gives (int) 127.5 = 127.
		if (drawable != null) {
			drawable.setAlpha((int) (MAX_ALPHA * alpha));
		}
	}
}
