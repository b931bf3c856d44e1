/*
 * Welcome page that greets the logged-in patient by name and loads the patient's and the default
 * provider's profile photos into the two avatar views.
 */
package com.garmelia.ui.activity.welcome;

import android.widget.ImageView;
import android.widget.TextView;

import com.garmelia.R;
import com.garmelia.api.Patient;
import com.garmelia.api.Provider;
import com.garmelia.bean.AuthManager;
import com.garmelia.bean.api.ApiManager;
import com.garmelia.ui.activity.base.BaseFragment;

public class PatientFragment extends BaseFragment {
    /**
     * These fields are filled by the subclass's init_ and onViewChanged before afterViews runs.
     */
    AuthManager authManager;
    ApiManager apiManager;
    ImageView providerAvatar;
    ImageView patientAvatar;
    TextView titleText;

    void afterViews() {
        Patient patient = authManager.getCurrentPatient();

        // Without a logged-in patient there is nothing to greet, so the page fails at once.
        if (patient == null) {
            throw new IllegalArgumentException("Cannot open without logged in patient!");
        } else {
            titleText.setText(String.format(getA().getString(R.string.welcome_format_patient_welcome), patient.getName()));
            apiManager.loadProfilePhoto(patientAvatar, patient.getProfilePhotoURI());
            Provider defaultProvider = authManager.getCurrentPatientProvider();
            // The provider avatar is left untouched when no default provider exists.
            if (defaultProvider != null) {
                apiManager.loadProfilePhoto(providerAvatar, defaultProvider.getProfilePhotoURI());
            }
        }
    }
}
