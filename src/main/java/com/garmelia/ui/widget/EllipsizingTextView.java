/*
 * Shows text cut with a trailing ellipsis to fit the view's width while keeping the untruncated
 * text. Text set from outside is stored and marks the view stale, and so does a size change. The
 * next draw ellipsizes the stored text and writes it back through setText.
 */
package com.garmelia.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;

public class EllipsizingTextView extends TypefaceTextView {
	private String fullText;
	private boolean programmaticChange;
	private boolean isStale;

	public EllipsizingTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public EllipsizingTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EllipsizingTextView(Context context) {
		super(context);
	}

	@Override
	protected void onTextChanged(final CharSequence text, final int start,
			final int lengthBefore, final int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		if (!programmaticChange) {
			fullText = text.toString();
			isStale = true;
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		isStale = true;
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		if (isStale) {
			// The flag makes onTextChanged ignore this write, so the truncated text never replaces
			// fullText. The finally block clears the flag even if setText throws.
			programmaticChange = true;
			try {
				setText(TextUtils.ellipsize(fullText, getPaint(), getWidth(), TextUtils.TruncateAt.END));
			} finally {
				programmaticChange = false;
			}
			isStale = false;
		}
		super.onDraw(canvas);
	}
}
