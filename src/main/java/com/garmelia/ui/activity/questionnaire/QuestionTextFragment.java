/*
 * Question screen for a free-text answer with optional media attachments, held by a child mediums
 * fragment in create mode. afterViews adds the child once and hooks a scroll shadow to the message
 * view. It also puts a keyboard listener on the activity content view that narrows the media grid
 * while the keyboard is shown. On next, the typed text becomes the reported answer, and the
 * controller either records it directly or first uploads the attached media. Opening the media
 * chooser requires camera, audio and storage permissions, and activity results go to the child
 * fragment.
 */
package com.garmelia.ui.activity.questionnaire;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.TextView;

import com.garmelia.R;
import com.garmelia.api.Medium;
import com.garmelia.ui.activity.mediums.MediumsAdapter;
import com.garmelia.ui.activity.mediums.MediumsFragment;
import com.garmelia.ui.activity.mediums.MediumsFragment_;
import com.garmelia.utils.AndroidUtils;
import com.garmelia.utils.KeyboardShownListener;
import com.garmelia.utils.ScrollShadowListener;

/**
 * Base class for question fragment based on text.
 */
public class QuestionTextFragment extends QuestionBaseFragment {

    TextView questionMessageView;
    View shadowView;

    private final int CAMERA_MIC_REQUEST_CODE = 2;
    private MediumsFragment mediumsFragment;
    private View rootView;
    private KeyboardShownListener keyboardShownListener;
    private String[] appPermissions = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    void afterViews() {

        questionMessageView.getViewTreeObserver().addOnScrollChangedListener(new ScrollShadowListener(questionMessageView, shadowView));

        // The field outlives the view, so a recreated view reuses the existing child instead of
        // adding a second one.
        if (mediumsFragment == null) {
            mediumsFragment = MediumsFragment_.builder().mode(MediumsAdapter.Mode.CREATE).build();
            addFragment(R.id.mediums_fragment, mediumsFragment);
        }

        // The listener sits on the activity's content view rather than this fragment's view. That
        // is why onDestroyView removes it.
        rootView = getA().getWindow().getDecorView().findViewById(android.R.id.content);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardShownListener = new KeyboardShownListener(rootView) {

            @Override
            protected void onKeyboardShownChange(boolean shown) {

                if (shown)
                    mediumsFragment.useSmallSpanWidth();
                else
                    mediumsFragment.useStandardSpanWidth();
            }
        });
    }

    @Override
    public void onDestroyView() {
        if (keyboardShownListener != null) {
            // The removal is guarded by the null check because afterViews may not have run. It
            // happens before super.onDestroyView.
            rootView.getViewTreeObserver().removeGlobalOnLayoutListener(keyboardShownListener);
            keyboardShownListener = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is forwarded unchanged, whatever its request code; this fragment handles
        // none itself.
        mediumsFragment.onActivityResult(requestCode, resultCode, data);
    }

    void onChooseMediumClick() {
        // When any permission is missing, the request is made and the chooser is not opened, so
        // the user must tap again after granting.
        if (CheckPermissions()) {
            mediumsFragment.chooseMedium();
        }
    }

    void onNext() {
        setAnswer(questionMessageView.getText() + "");
    }

    private void setAnswer(String result) {
        // Hides the keyboard before handing off so the keyboard listener restores the standard
        // media width.
        AndroidUtils.hideKeyboard(questionMessageView);
        question.getAnswer().setReported(result);

        Medium[] finalMediumsArray = mediumsFragment.getMediumsArray();
        // With no attached media, the answer goes straight to the controller. Otherwise the
        // controller also receives the media array to upload.
        if (AndroidUtils.isArrayEmpty(finalMediumsArray))
            controller.questionAnswered(position, question);
        else
            controller.uploadFilesAndQuestionAnswered(position, question, finalMediumsArray);
    }

    // Requests the missing permissions; returns true only if all were already granted.
    private boolean CheckPermissions() {

        boolean cameraPermission = true;

        try {
            // Below API 23 the check is skipped and true is returned. If any one of the three
            // permissions is missing, all three are requested together.
            if (Build.VERSION.SDK_INT >= 23
                    && (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {

                ActivityCompat.requestPermissions(getActivity(), appPermissions, CAMERA_MIC_REQUEST_CODE);
                cameraPermission = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cameraPermission;
    }
}
