/*
 * Fills the whole canvas with a themed background color and then erases a circle sized from a
 * given rectangle, giving an overlay with a round transparent hole.
 */
package com.garmelia.ui.drawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.garmelia.R;

public class HoleDrawable extends Drawable {

	private final Rect eraseRect;
	private final Paint eraserPaint;
	private int bgColor;

	public HoleDrawable(Context context, Rect eraseRect) {
		this.eraseRect = eraseRect;
		eraserPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		eraserPaint.setColor(Color.WHITE);
		eraserPaint.setAlpha(0);
		// CLEAR mode makes the circle wipe the pixels already drawn rather than paint over them,
		// so the paint's white color and zero alpha never show.
		eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		bgColor = context.getResources().getColor(R.color.theme_transparent_background);
	}

	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
	}

	@Override
	public int getOpacity() {
		return 0;
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.drawColor(bgColor);
		// Center x is left plus half of right, center y is top plus half of bottom, and the radius
		// is half of right. For left 10, top 10, right 40 and bottom 40 this gives center (30, 30)
		// and radius 20.
		canvas.drawCircle(eraseRect.left + (eraseRect.right / 2), eraseRect.top + (eraseRect.bottom / 2), eraseRect.right / 2, eraserPaint);
	}
}
