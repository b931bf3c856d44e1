/*
 * Shows a non-cancelable progress dialog with a message from a string resource and an optional
 * sub-message, both carried in the arguments. onCreateDialog finds the two text views in the
 * custom layout and applies the stored values, and later setter calls update those views in place.
 * Because the base show returns an already attached instance, a second show call keeps the first
 * message. The setters on the returned fragment are the way to change it.
 */
package com.garmelia.ui.activity.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.garmelia.R;
import com.garmelia.utils.AndroidUtils;

public class ProgressDialogFragment extends BaseDialogFragment {
    private static final String ARG_MESSAGE = "message";
    private static final String ARG_SUB_MESSAGE = "sub_message";

    private TextView messageTextView;
    private TextView subMessageTextView;

    public static ProgressDialogFragment show(FragmentManager fragmentManager, int message) {
        return show(fragmentManager, message, null);
    }

    public static ProgressDialogFragment show(FragmentManager fragmentManager, int message, String subMessage) {
        Bundle args = new Bundle();
        args.putInt(ARG_MESSAGE, message);
        args.putString(ARG_SUB_MESSAGE, subMessage);
        return show(fragmentManager, ProgressDialogFragment.class, args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment flag keeps back presses and outside taps from closing the dialog; only
        // dismiss closes it.
        setCancelable(false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                .customView(R.layout.dialog_progress, false)
                .cancelable(false).build();

        View view = dialog.getCustomView();
        // When there is no custom view the text views stay null, and the setters fall back as
        // handled below.
        if (view != null) {
            messageTextView = (TextView) AndroidUtils.findView(view, R.id.progress_dialog_message);
            subMessageTextView = (TextView) AndroidUtils.findView(view, R.id.progress_dialog_submessage);
            setMessage(getMessageRes());
            setSubMessage(getSubMessage());
        }
        return dialog;
    }

    public void setMessage(int message) {
       setMessage(getString(message));
    }

    public void setMessage(String message) {
        if (messageTextView != null) {
            messageTextView.setText(message);
        }
    }

    public void setSubMessage(String message) {
        if (subMessageTextView != null) {
            // An empty or null sub-message hides the line instead of leaving a blank row.
            if (TextUtils.isEmpty(message)) {
                AndroidUtils.hideViews(new View[]{subMessageTextView});
            } else {
                AndroidUtils.showViews(new View[]{subMessageTextView});
                subMessageTextView.setText(message);
            }
        } else {
            // Before the views exist, the value is saved into the arguments and onCreateDialog
            // applies it later; setMessage has no such fallback.
            getArguments().putString(ARG_SUB_MESSAGE, message);
        }
    }


    private int getMessageRes() {
        return getArguments().getInt(ARG_MESSAGE);
    }

    private String getSubMessage() {
        return getArguments().getString(ARG_SUB_MESSAGE, null);
    }
}
