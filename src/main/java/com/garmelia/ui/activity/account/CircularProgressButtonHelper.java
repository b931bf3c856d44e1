/*
 * Moves a CircularProgressButton between states by its progress value: 1 with indeterminate mode
 * on while work runs, 100 when done, 0 when idle and -1 on error. It also swaps text colour and
 * size between the normal look and the error look. Call onContentChanged when the related input
 * changes, to clear a shown error.
 */
package com.garmelia.ui.activity.account;

import android.graphics.Color;
import android.util.TypedValue;

import com.garmelia.R;
import com.garmelia.ui.CircularProgressButton.CircularProgressButton;
import com.garmelia.utils.AndroidUtils;

public class CircularProgressButtonHelper {

    private final CircularProgressButton button;

    public CircularProgressButtonHelper(CircularProgressButton button) {
        this.button = button;
        button.setIndeterminateProgressMode(true);
    }

    public void start() {
        button.setProgress(1);
    }

    public void complete() {
        button.setProgress(100);
    }

    public void onContentChanged() {
        // Only a negative progress, the -1 that showError sets, causes a reset; idle, running and
        // done buttons are left as they are.
        if (button.getProgress() < 0) {
            resetButton();
        }

    }

    public void resetButton() {
        // Undoes showError: normal font size, progress 0 and black text.
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, button.getResources().getDimension(R.dimen.login_button_font_size_normal));
        button.setProgress(0);
        button.setTextColor(Color.BLACK);
    }

    public void showError(String error) {
        button.setErrorText(AndroidUtils.capitalize(error));
        button.setTextColor(Color.WHITE);
        button.setProgress(-1);
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, button.getResources().getDimension(R.dimen.login_button_font_size_small));
    }


}
