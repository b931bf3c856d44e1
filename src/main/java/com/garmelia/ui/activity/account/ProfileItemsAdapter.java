/*
 * Builds and edits the profile rows of the current patient. itemsChanged reads the stored patient
 * and lays out fixed rows: read-only names, an editable nickname and phones, a photo row and a
 * birth-date row. Saving copies the patient into a PatientSave, lets the row's setter write the
 * new text, sends the update and, on success, stores the returned patient and rebuilds. The
 * birth-date row edits through a date picker whose answer comes back via ProfileActivity to
 * onDateSet, and the photo row opens ProfilePhotoUploader's dialog with resultListener for its
 * result.
 */
package com.garmelia.ui.activity.account;

import android.net.Uri;
import android.os.Build;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;

import com.google.common.base.Objects;
import com.garmelia.R;
import com.garmelia.api.Patient;
import com.garmelia.api.PatientResponse;
import com.garmelia.api.PatientSave;
import com.garmelia.bean.TimeFormatter;
import com.garmelia.bean.TimeFormatter_;
import com.garmelia.ui.activity.dialog.DatePickerDialogFragment;
import com.garmelia.ui.activity.dialog.SupportedDatePickerDialog;
import com.garmelia.ui.widget.RecyclerAdapter;
import com.garmelia.utils.AndroidUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action2;

public class ProfileItemsAdapter extends AccountItemsAdapter {

    /**
     * Returned by getItemViewType so that onCreateViewHolder can give these rows their own
     * holders.
     */
    private static final int TYPE_ITEM_DOB = 101;
    private static final int TYPE_ITEM_CHANGE_PICTURE = 102;

    private final Action2<PatientResponse, Uri> resultListener;
    private ProfilePhotoUploader profilePhotoUploader;
    /**
     * Filled lazily by itemsChanged; birth-date rows exist only after that, so onDateSet and the
     * date holder find it set.
     */
    private TimeFormatter timeFormatter;
    private static final String TAG = "ProfileItemsAdapter";
    /**
     * Used as the context and as the OnDateSetListener for the spinner date picker.
     */
    ProfileActivity profileActivity;


    public ProfileItemsAdapter(ProfileActivity profileActivity,AccountBaseActivity activity, View containerView, ProfilePhotoUploader
            profilePhotoUploader,
                               Action2<PatientResponse, Uri>
                                       resultListener) {
        super(activity, containerView);
        this.profilePhotoUploader = profilePhotoUploader;
        this.resultListener = resultListener;
        this.profileActivity = profileActivity;
    }

    /**
     * Acts only while a birth-date row is in edit mode: the picked Date is stored as user-format
     * text and the base save flow takes over. A pick with no editing row is dropped.
     */
    public void onDateSet(Date date) {
        AccountItem dobItem = getItemInEditMode();
        if (dobItem != null && dobItem instanceof DobItem) {
            dobItem.changedValue = timeFormatter.formatUserDob(date);
            onSave();
        }
    }

    @Override
    protected void saveItem(final AccountItem item) {
        Patient patient = authManager.getCurrentPatient();

        // With no stored patient nothing is sent and the row stays in edit mode.
        if (null == patient) return;

        AndroidUtils.hideKeyboard(recyclerView);
        // When Objects.equal holds for the old and new value, edit mode just closes and no request is
        // sent.
        if (Objects.equal(item.value, item.changedValue)) {
            item.isEdit = false;
        } else {
            activity.showProgress();
            // Starts from the full stored patient, so fields the row doesn't touch are sent back
            // unchanged.
            PatientSave ps = patient.asPatientSave(activity);
            // Every editable row built in itemsChanged carries a ProfileItemValueSetter; the
            // birth-date one converts the user format to the server format.
            if (item.setter != null) {
                ((ProfileItemValueSetter) item.setter).set(ps, item.changedValue);
            }

            // The response is handled on the main thread; edit mode is closed and the list
            // refreshed only when ifNotProcessError returns true.
            apiManager.updatePatient(ps).observeOn(AndroidSchedulers.mainThread()).subscribe(response ->
            {
                if (activity.ifNotProcessError(response, true)) {
                    onCancel();
                    // Must come before itemsChanged, which rebuilds from the patient stored in
                    // authManager.
                    authManager.saveCurrentPatient(response.getPatient());
                    itemsChanged();
                }
            });
        }
    }

    @Override
    protected void itemsChanged() {
        if (timeFormatter == null) {
            timeFormatter = TimeFormatter_.getInstance_(activity);
        }
        // With a patient the list holds 14 rows, seven content rows each followed by a divider;
        // with none it ends up empty.
        List<AccountItem> items = new ArrayList<>();
        Patient currentPatient = authManager.getCurrentPatient();
        if (currentPatient != null) {
            items.add(new ReadOnlyItem(activity.getString(R.string.profile_item_first_name), currentPatient
                    .getFirstName()));
            items.add(new DividerItem());
            items.add(new ReadOnlyItem(activity.getString(R.string.profile_item_last_name), currentPatient
                    .getLastName()));
            items.add(new DividerItem());
            items.add(new AccountItem(activity.getString(R.string.profile_item_nickname), currentPatient.getNickname
                    (), InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS, (ProfileItemValueSetter) (save, value) -> save
                    .setNickname(value)));
            items.add(new DividerItem());
            items.add(new ChangePictureItem());
            items.add(new DividerItem());
            // The row shows the formatted birth date, and its setter turns the edited text back
            // into the server form.
            items.add(new DobItem(activity.getString(R.string.profile_item_birthdate), timeFormatter
                    .formatUserDob(currentPatient
                            .getDob()), (save, value) -> save.setDob(timeFormatter.convertUserDobToServer(value))));
            items.add(new DividerItem());
            items.add(new AccountItem(activity.getString(R.string.profile_item_primary_phone), currentPatient
                    .getPhoneNumber(),
                    InputType.TYPE_CLASS_NUMBER | InputType.TYPE_CLASS_PHONE, (ProfileItemValueSetter) (save, value) -> save.setPhoneNumber
                    (value)));
            items.add(new DividerItem());
            items.add(new AccountItem(activity.getString(R.string.profile_item_secondary_phone), currentPatient
                    .getSecondaryPhoneNumber(),
                    InputType.TYPE_CLASS_NUMBER | InputType.TYPE_CLASS_PHONE, (ProfileItemValueSetter) (save, value) -> save
                    .setSecondaryPhoneNumber(value)));
            items.add(new DividerItem(false));
        }
        // Replaces all rows at once, then redraws everything.
        replaceAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        AccountItem item = getItem(position);
        // Both are AccountItem subclasses, so they are checked here before the base decides.
        if (item instanceof DobItem) {
            return TYPE_ITEM_DOB;
        }
        if (item instanceof ChangePictureItem) {
            return TYPE_ITEM_CHANGE_PICTURE;
        }
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerAdapter<AccountItem>.RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_ITEM_DOB:
                return new DobItemViewHolder(parent);
            case TYPE_ITEM_CHANGE_PICTURE:
                return new ChangePictureViewHolder(parent);
            default:
                return super.onCreateViewHolder(parent, viewType);
        }
    }

    private class DobItemViewHolder extends ItemViewHolder {

        public DobItemViewHolder(ViewGroup parent) {
            super(parent);
        }

        @Override
        public void onBindOtherViewHolder(final AccountItem item, final RecyclerAdapter adapter) {
            // onCancel(true) closes any other editing row first, so getItemInEditMode later
            // returns this one.
            editButton.setOnClickListener(v -> {
                outer().onCancel
                        (true);
                item.isEdit = true;
                // The stored text is parsed back into a Date in the default time zone; year, month
                // and day are used only by the API 24 branch.
                Date date = outer().timeFormatter.parseUserDob(item.value);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                // Only API level 24 uses SupportedDatePickerDialog with the spinner theme, which
                // reports to ProfileActivity.onDateSet; every other level uses
                // DatePickerDialogFragment seeded with the parsed date.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                    new SupportedDatePickerDialog(outer().profileActivity, R.style
                            .SpinnerDatePickerDialogTheme, outer().profileActivity,year,month,day).show();
                } else {
                    DatePickerDialogFragment.show(outer().activity.getSupportFragmentManager(), outer()
                            .timeFormatter
                            .parseUserDob(item.value));

                }
            });
        }
        private ProfileItemsAdapter outer() {

            return ProfileItemsAdapter.this;

        }



    }

    private class ChangePictureViewHolder extends RecyclerAdapter<AccountItem>.RecyclerViewHolder {
        public ChangePictureViewHolder(ViewGroup parent) {
            super(ProfileItemsAdapter.this.activity, parent, R.layout.include_profile_change_picture);
            getItemView().findViewById(R.id.change_picture_item_row).setOnClickListener(view -> {
                // Nothing happens without an uploader or when CheckCamStoragePermissions returns
                // false.
                if (outer().profilePhotoUploader != null && outer().activity.CheckCamStoragePermissions()) {
                    outer().profilePhotoUploader.showChangePictureDialog(outer().resultListener);
                }
            });
        }

        private ProfileItemsAdapter outer() {

            return ProfileItemsAdapter.this;

        }
    }

    /**
     * Writes a row's edited text into the matching PatientSave field.
     */
    interface ProfileItemValueSetter {
        void set(PatientSave patientSave, String value);
    }

    /**
     * Carries no name or value; it exists so that getItemViewType can pick the photo row.
     */
    static class ChangePictureItem extends AccountItem {

        public ChangePictureItem() {
            super();
        }
    }

    static class DobItem extends AccountItem {
        DobItem(String name, String value, ProfileItemValueSetter setter) {
            // Input type 0, since the value is edited through a date picker rather than typed.
            super(name, value, 0, setter);
        }
    }
}
