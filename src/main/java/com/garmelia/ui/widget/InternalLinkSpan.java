/*
 * A clickable span that turns one piece of a TextView's existing text into a white, non-underlined
 * link and reports clicks to a listener. attachTo finds the text, installs the span, and switches
 * the view to link movement so that taps reach onClick.
 */
package com.garmelia.ui.widget;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import java.util.Locale;

public class InternalLinkSpan extends ClickableSpan {

	private final SpanClickListener listener;
	private final String text;

	public InternalLinkSpan(String text, SpanClickListener listener) {
		// isEmpty rejects both null and empty text.
		if (TextUtils.isEmpty(text)) {
			throw new IllegalArgumentException("Text may not be null");
		}
		this.text = text;
		this.listener = listener;
	}

	public void attachTo(TextView textView) {
		final CharSequence charSequence = textView.getText();
		String plainText = charSequence.toString();
		// Lowercasing both sides with Locale.US makes the match case-insensitive, and only the
		// first occurrence gets the span.
		final int start = plainText.toLowerCase(Locale.US).indexOf(text.toLowerCase(Locale.US));
		if (start == -1) {
			throw new IllegalStateException("Text not found in given TextView.");
		}
		// The span is built from the current CharSequence, so spans set by an earlier attachTo on
		// the same view stay in place.
		final SpannableString spannableString = new SpannableString(charSequence);
		spannableString.setSpan(this, start, start + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(spannableString);
		textView.setLinkTextColor(Color.WHITE);

		textView.setLinksClickable(true);
		textView.setMovementMethod(LinkMovementMethod.getInstance());
		textView.setFocusable(false);
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setColor(Color.WHITE);
		ds.setUnderlineText(false);
	}

	@Override
	public void onClick(View widget) {
		// The listener must be non-null, because it is called without a check.
		listener.onSpanClicked();
	}

	public interface SpanClickListener {
		void onSpanClicked();
	}
}
