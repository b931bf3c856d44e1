/*
 * Base for yes/no dialogs. Subclasses supply the title and may override the message, the button
 * labels or the builder setup. A press on the positive button is passed to a listener found
 * through AndroidUtils.findListener. The listener receives the dialog's arguments and tag, so one
 * listener can tell several confirmation dialogs apart.
 */
package com.garmelia.ui.activity.dialog;

import android.app.Dialog;
import android.os.Bundle;

import com.afollestad.materialdialogs.MaterialDialog;
import com.garmelia.R;
import com.garmelia.utils.AndroidUtils;

public abstract class ConfirmationDialogFragment extends BaseDialogFragment{


    protected abstract int getTitle();

    protected int getMessage() {
        return 0;
    }

    protected int getPositiveButtonTitle() {
        return R.string.ok;
    }

    protected int getNegativeButtonTitle() {
        return R.string.cancel;
    }
    protected String getMessageString(){
        // Before the fragment is attached there is no activity to resolve the string, so null is
        // returned and the dialog has no content text.
        if(getActivity()==null) {
            return null;
        }
        return getActivity().getString(getMessage());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity())
                        .title(getTitle())
                        .content(getMessageString())
                        .contentColorRes(R.color.dialog_text_color)
                        .positiveText(getPositiveButtonTitle())
                        .positiveColorRes(R.color.dialog_button_text_green)
                        .negativeText(getNegativeButtonTitle())
                        .negativeColorRes(R.color.dialog_button_text_gray)
                        .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        onYesPressed();
                    }
                });
        // Runs after every default is set and before build, so an override of configureDialog can
        // replace any of them.
        configureDialog(builder);
        return builder.build();
    }

    protected void onYesPressed() {
        ConfirmationDialogListener listener = AndroidUtils.findListener(this, ConfirmationDialogListener.class);
        if(listener != null) {
            listener.onYesClick(getArguments(), getTag());
        }
    }




    public interface ConfirmationDialogListener {
        void onYesClick(Bundle args, String dialogTag);
    }

    protected void configureDialog(MaterialDialog.Builder builder){};
}
