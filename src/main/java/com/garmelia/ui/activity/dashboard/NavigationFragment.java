/*
 * Drives the navigation drawer panel: it shows the current patient's name and avatar, and wires
 * avatar changes, logout, a directory screen and a RecyclerView menu built by
 * NavigationItemsAdapter. Its collaborator and view fields are assigned by the NavigationFragment_
 * subclass before afterViews runs. Photo uploads report progress into setProgressInNavigation,
 * which disables the menu and logout button and asks a NavigationListener parent to lock the
 * drawer while loading.
 */
package com.garmelia.ui.activity.dashboard;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmelia.R;
import com.garmelia.api.Patient;
import com.garmelia.api.PatientResponse;
import com.garmelia.bean.AuthManager;
import com.garmelia.bean.api.ApiManager;
import com.garmelia.ui.activity.DirectoryActivity_;
import com.garmelia.ui.activity.account.ProfilePhotoUploader;
import com.garmelia.ui.activity.base.BaseFragment;
import com.garmelia.utils.AndroidUtils;

public class NavigationFragment extends BaseFragment {

    AuthManager authManager;

    ApiManager apiManager;

    ProfilePhotoUploader profilePhotoUploader;

    View progressContainer;

    View logoutButton;

    TextView progressText;

    ImageView menuUserAvatar;

    TextView menuUserName;

    LinearLayout providerDirectory;

    private NavigationItemsAdapter adapter;

    /**
     * Must run after the view fields are bound: the adapter finds its RecyclerView inside
     * getView(), and the progress listener writes to progressText and the adapter.
     */
    void afterViews() {
        profilePhotoUploader.setProgressListener((isLoading, text) -> setProgressInNavigation(isLoading, text));

        providerDirectory.setVisibility(View.GONE);

        adapter = new NavigationItemsAdapter(this, getView());
    }

    @Override public void onResume() {
        super.onResume();
        // Runs on every resume so the header follows whichever patient AuthManager holds; with no
        // patient the previous name and avatar stay as they were.
        bindUser();
    }

    private void bindUser() {
        Patient currentPatient = authManager.getCurrentPatient();
        if (currentPatient != null) {
            menuUserName.setText(currentPatient.getFullName());
            apiManager.loadProfilePhoto(menuUserAvatar, currentPatient.getProfilePhotoURI());
        }
    }

    void onLogoutClick() {
        authManager.logout();
    }

    void onUserAvatarClick() {
        profilePhotoUploader.showChangePictureDialog((response, uri) -> onProfilePictureUpdateResult(response, uri));
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        profilePhotoUploader.onActivityResult(requestCode, resultCode, data, (resp, uri) -> onProfilePictureUpdateResult(resp, uri));
    }

    private void onProfilePictureUpdateResult(PatientResponse resp, Uri uri) {
        // A failed response or one without a patient shows an error snackbar; on success the
        // avatar is loaded from the uri passed with the result.
        if (resp.isFailure() || resp.getPatient() == null) {
            getA().showSnackbarMessage(getString(R.string.navigation_update_photo_error));
        } else {
            apiManager.loadProfilePhoto(menuUserAvatar, uri);
        }
    }

    private void setProgressInNavigation(boolean isLoading, String text) {
        progressText.setText(text);
        if (isLoading) {
            AndroidUtils.show2(progressContainer);
        } else {
            AndroidUtils.hide(progressContainer);
        }

        // Disables input while loading, e.g. isLoading true gives a disabled menu and logout
        // button and onSetNavigationDrawerLocked(true); false reverses each.
        adapter.setEnabled(!isLoading);
        logoutButton.setEnabled(!isLoading);
        AndroidUtils.ifParentOfType(this, NavigationListener.class, listener -> listener.onSetNavigationDrawerLocked(isLoading));
    }

    void onGotoProviderDirectoryClicked() {
        DirectoryActivity_.intent(this).start();
    }

    public interface NavigationListener {
        void onCloseNavigationDrawer(Runnable action);

        void onSetNavigationDrawerLocked(boolean locked);
    }
}
