/*
 * Shows and hides a progress overlay inside an activity's layout and sets its message. Views are
 * looked up once at construction, and only when the activity implements HasViews. When it doesn't,
 * or when the container id is missing, every view field stays null and the show, hide and text
 * calls do nothing.
 */
package com.garmelia.ui.activity.base;

import android.view.View;
import android.widget.TextView;

import com.garmelia.R;
import com.garmelia.ui.widget.MaterialProgressImageView;
import com.garmelia.utils.AndroidUtils;

import org.androidannotations.api.view.HasViews;

public class ProgressHelper {
    private final int progressContainerId;
    private View progressContainer;
    private MaterialProgressImageView imageView;
    private TextView textView;

    public ProgressHelper(BaseActivity activity) {
        this(activity, R.id.progress_container);
    }

    public ProgressHelper(BaseActivity activity, int progressContainerId) {
        this.progressContainerId = progressContainerId;
        // The lookup happens now, so the helper must be created after the content view is set.
        if (activity instanceof HasViews) {
            init((HasViews) activity);
        }
    }

    private void init(HasViews activity) {
        progressContainer = activity.internalFindViewById(progressContainerId);
        if (progressContainer != null) {
            textView = (TextView) AndroidUtils.findView(progressContainer, R.id.progress_text);
            imageView = (MaterialProgressImageView) AndroidUtils.findView(progressContainer, R.id.progress_image);
            // The overlay starts out hidden.
            AndroidUtils.hide(progressContainer);
        }
    }

    public View getProgressContainer() {
        return progressContainer;
    }

    public MaterialProgressImageView getImageView() {
        return imageView;
    }

    public void showProgress() {
        // Acts only when the container is GONE; any other visibility state is left as it is.
        if (progressContainer != null && progressContainer.getVisibility() == View.GONE) {
            AndroidUtils.show(progressContainer);
        }
    }

    public void hideProgress() {
        if (progressContainer != null && progressContainer.getVisibility() == View.VISIBLE) {
            AndroidUtils.hide(progressContainer);
        }
        if (textView != null) {
            // Clearing the text means the next showProgress doesn't display a stale message.
            textView.setText(null);
        }
    }

    public void setProgressText(String text) {
        if (textView != null) {
            textView.setText(text);
        }
    }

}
