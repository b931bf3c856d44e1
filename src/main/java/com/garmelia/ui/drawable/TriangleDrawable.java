/*
 * Draws a solid triangle that fills its bounds, with the base along the bottom edge and the apex
 * at the top center. The path is rebuilt each time bounds are set, and the color can be changed
 * afterwards.
 */
package com.garmelia.ui.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class TriangleDrawable extends Drawable {

	private static final int WIDTH = 12;
	private static final int HEIGHT = 15;

	private final Paint trianglePaint;
	private final Path path;

	public TriangleDrawable(int color) {
		trianglePaint = new Paint();
		trianglePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		trianglePaint.setColor(color);
		path = new Path();
	}

	@Override
	public void setBounds(Rect bounds) {
		super.setBounds(bounds);
	}

	@Override
	public void setBounds(int left, int top, int right, int bottom) {
		super.setBounds(left, top, right, bottom);

		// Reset drops the previous outline, so a rebound drawable holds only one triangle. For
		// bounds 0, 0, 20, 30 the points are (0, 30), (20, 30) and the apex (10, 0).
		path.reset();
		path.moveTo(left, bottom);
		path.lineTo(right, bottom);
		path.lineTo(left + (right - left) / 2, top);
		path.close();
	}

	@Override
	public void setAlpha(int i) {
		// no intention
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		// no intention
	}

	public void setColor(int color) {
		trianglePaint.setColor(color);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.drawPath(path, trianglePaint);
	}
}
