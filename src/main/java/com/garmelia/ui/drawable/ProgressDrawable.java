/*
 * Draws a filled pie wedge in the progress color that starts at the top and sweeps clockwise by an
 * angle fixed at construction. The angle is either given directly or derived from a current and a
 * maximum value. The wedge fills the drawable's bounds, which are cached as a float rectangle each
 * time they change. A sweep of -1 makes the drawable use its level as the angle instead.
 */
package com.garmelia.ui.drawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.garmelia.R;

public class ProgressDrawable extends Drawable {
	private static final int CIRCLE_ANGLE = 360;
	/**
	 * 270 degrees is 12 o'clock, because Canvas angles run clockwise from 3 o'clock.
	 */
	private static final int START_ANGLE = 270;

	private final Paint paint;
	private final Context context;
	private final int progressColor;
	private final int startAngle;
	private final int sweepAngle;
	private RectF boundsF;

	public ProgressDrawable(Context context, int currentValue, int maxValue) {
		this(context, calcSweepAngle(currentValue, maxValue));
	}

	public ProgressDrawable(Context context, int sweepAngle) {
		this.context = context;
		progressColor = context.getResources().getColor(R.color.progress_green);

		paint = new Paint();
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(progressColor);
		startAngle = START_ANGLE;
		this.sweepAngle = sweepAngle;
	}

	/**
	 * Clamps to 0..360 and scales linearly in between, so a current of 3 with a max of 4 gives
	 * 1080 / 4 = 270. A max of 0 with a positive current takes the >= branch, so no division by
	 * zero occurs.
	 */
	private static int calcSweepAngle(int currentValue, int maxValue) {
		int sweepAngle;
		if (currentValue <= 0) {
			sweepAngle = 0;
		} else if (currentValue >= maxValue) {
			sweepAngle = CIRCLE_ANGLE;
		} else {
			sweepAngle = (CIRCLE_ANGLE * currentValue) / maxValue;
		}
		return sweepAngle;
	}

	@Override
	protected void onBoundsChange(Rect bounds) {
		super.onBoundsChange(bounds);
		// draw reads boundsF, so bounds must be set before the first draw.
		boundsF = new RectF(getBounds());
	}

	@Override
	public void draw(Canvas canvas) {
		int drawSweep = sweepAngle;
		// Only the int constructor can supply -1, because calcSweepAngle never returns a negative
		// value.
		if (sweepAngle == -1)
			drawSweep = getLevel();

		canvas.drawArc(boundsF, startAngle, drawSweep, true, paint);
	}

	@Override
	public void setAlpha(int i) {
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
	}

	@Override
	public int getOpacity() {
		return 0;
	}
}
