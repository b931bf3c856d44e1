/*
 * Fills TextViews from one CaseMessage: the recipient line, a header with the sender and the time
 * since sending, and the body text with its typeface. The wording switches depending on whether
 * the sender's id equals the AuthManager user id. Each method takes its Context from the view it
 * fills.
 */
package com.garmelia.ui.activity.messages;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.garmelia.R;
import com.garmelia.api.CaseMessage;
import com.garmelia.bean.AuthManager_;
import com.garmelia.bean.TimeFormatter;
import com.garmelia.bean.TimeFormatter_;
import com.garmelia.ui.widget.Typeface;

import java.util.Locale;

public class MessageBinder {
    private final CaseMessage message;

    public MessageBinder(CaseMessage message) {
        this.message = message;
    }

    public void bindRecipientName(TextView recipientName){
        Context context = recipientName.getContext();
        // With no recipient the view's text is left as it was.
        if (message.getRecipient() != null) {
            // When the current user sent the message, the user format is filled with the
            // recipient's display name; otherwise the other format gets only the first name.
            if (isSenderCurrentUser(context)) {
                recipientName.setText(String.format(Locale.US,
                        context.getString(R.string.message_recipient_format_user),
                        message.getRecipient().getDisplayName()));
            } else {
                recipientName.setText(String.format(Locale.US,
                        context.getString(R.string.message_format_recipient_other),
                        message.getRecipient().getFirstName()));
            }
        }
    }

    private void bindHeader(TextView headerTextView, boolean longVersion) {
        Context context = headerTextView.getContext();
        // Your own messages show the "me" string in place of your name.
        String sender = isSenderCurrentUser(context)
                ? context.getString(R.string.me)
                : message.getSender().getDisplayName();
        TimeFormatter timeFormatter = TimeFormatter_.getInstance_(context);
        // The two TimeFormatter methods take their arguments in opposite order.
        String time =  longVersion ?
                timeFormatter.formatLongSince(context, message.getSentAt()) :
                timeFormatter.formatSince(message.getSentAt(), context);
        headerTextView.setText(context.getString(R.string.dashboard_message_title, sender, time));
    }

    private boolean isSenderCurrentUser(Context context) {
        return message.getSenderId() == AuthManager_.getInstance_(context).getUserId();
    }

    public void bindHeader(TextView headerTextView) {
        bindHeader(headerTextView, false);
    }

    public void bindHeaderLong(TextView headerTextView) {
        bindHeader(headerTextView, true);
    }

    public void bindText(TextView bodyTextView, boolean shortText) {
        String text = null;
        int typefaceStyle = android.graphics.Typeface.NORMAL;
        // Body text is shown in normal style. Without it, a placeholder is chosen in this order:
        // only images, only videos, then any medium. If none of these applies, text stays null.
        if (message.hasBodyText()) {
            text = shortText ? message.getShortBodyText() : message.getBodyText();
        } else {
            if (message.hasOnlyImageMedium()) {
                text = bodyTextView.getContext().getString(R.string.dashboard_message_only_images);
            } else if (message.hasOnlyVideoMedium()) {
                text = bodyTextView.getContext().getString(R.string.dashboard_message_only_videos);
            } else if (message.hasMedium()) {
                text = bodyTextView.getContext().getString(R.string.dashboard_message_only_medium);
            }
            // Italic is set even when no placeholder matched and the text is null.
            typefaceStyle = android.graphics.Typeface.ITALIC;
        }
        bodyTextView.setTypeface(Typeface.TRADE_GOTHIC_LT_LIGHT.getTypeface(bodyTextView.getContext()), typefaceStyle);
        // An empty string is passed as null, so the view shows no text.
        bodyTextView.setText(TextUtils.isEmpty(text) ? null : text);
    }
}
