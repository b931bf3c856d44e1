/*
 * Builds and drives the account settings list: email, password, language, push notifications and,
 * when an active provider's institution accepts device data, a Google Fit section. itemsChanged
 * rebuilds the rows from the user held by authManager. getItemViewType and onCreateViewHolder
 * route the settings rows to their own holders. Edit-mode holders write typed or chosen values
 * into the item's changedValue, and saveItem validates it, sends the matching UserSave through
 * apiManager, then stores the returned user and rebuilds the list. The push and Google Fit
 * switches call the API straight from their holders, and the Google Fit section nests a second
 * adapter of per-provider sharing switches.
 */
package com.garmelia.ui.activity.account;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.common.base.Objects;
import com.garmelia.R;
import com.garmelia.api.BindDeviceRequest;
import com.garmelia.api.Device;
import com.garmelia.api.DeviceBinding;
import com.garmelia.api.DeviceSave;
import com.garmelia.api.PasswordUserSave;
import com.garmelia.api.PreferencesUserSave;
import com.garmelia.api.Provider;
import com.garmelia.api.User;
import com.garmelia.api.UserPreferences;
import com.garmelia.api.UserSave;
import com.garmelia.model.RelationshipStatus;
import com.garmelia.model.UserBase;
import com.garmelia.ui.widget.RecyclerAdapter;
import com.garmelia.utils.CustomLinearLayoutManager;
import com.garmelia.utils.AndroidUtils;
import com.garmelia.utils.GoogleFitManager;
import com.garmelia.utils.FitConnectionListener;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class SettingsItemsAdapter extends AccountItemsAdapter {

    private final static String TAG = "SettingsItemsAdapter";
    /**
     * The settings rows get view types 101 to 104. Any other item falls through to the base
     * adapter's type and holder.
     */
    private static final int TYPE_ITEM_PASSWORD = 101;
    private static final int TYPE_ITEM_LANGUAGE = 102;
    private static final int TYPE_ITEM_PUSH = 103;
    private static final int TYPE_ITEM_GOOGLE_FIT = 104;

    public SettingsItemsAdapter(AccountBaseActivity profileActivity, View recyclerView) {
        super(profileActivity, recyclerView);
    }

    /**
     * Validates, then either closes edit mode when nothing changed or sends one user update built
     * for the item's kind. Only email, password and language items are sent.
     */
    @Override
    protected void saveItem(AccountItem item) {
        // -1 is the "valid" sentinel. Items other than email and password skip validation and keep
        // it.
        int errorMessageRes = -1;
        if (item instanceof SettingsItemsAdapter.EmailItem) {
            errorMessageRes = AndroidUtils.validateEmail(item.changedValue);
        } else if (item instanceof SettingsItemsAdapter.PasswordItem) {
            errorMessageRes = AndroidUtils.validatePassword(item.changedValue, ((PasswordItem) item).confirmPassword);
        }
        // On a validation error the row stays in edit mode and nothing is sent. The snackbar shows
        // the returned string resource.
        if (errorMessageRes != -1) {
            activity.showSnackbarMessage(activity.getString(errorMessageRes));
            return;
        }
        AndroidUtils.hideKeyboard(recyclerView);
        // Objects.equal is null-safe, so two nulls count as equal and the item is treated as
        // unchanged. Leaving edit mode then means cancelling and rebuilding the rows.
        if (Objects.equal(item.value, item.changedValue)) {
            onCancel();
            itemsChanged();
        } else {
            User user = authManager.getUser();
            // With no stored user, or for any other item kind such as push, the method returns
            // silently while the row is still in edit mode.
            if (user == null
                    || !(item instanceof SettingsItemsAdapter.EmailItem
                    || item instanceof SettingsItemsAdapter.PasswordItem
                    || item instanceof SettingsItemsAdapter.LanguageItem)) {
                return;
            }
            activity.showProgress();
            UserSave save;
            if (item instanceof SettingsItemsAdapter.EmailItem) {
                save = new UserSave();
                save.setEmail(item.changedValue);
            } else if (item instanceof SettingsItemsAdapter.PasswordItem) {
                // The password request also carries the stored user's current email.
                PasswordUserSave passwordSave = new PasswordUserSave();
                passwordSave.setPassword(item.changedValue);
                passwordSave.setConfirmation(item.changedValue);
                passwordSave.setEmail(user.getEmail());
                save = passwordSave;
            } else {
                // Reuses the preferences object from the stored user, so its other preference
                // fields travel unchanged and only the language is replaced. A fresh
                // UserPreferences is used when the user has none.
                PreferencesUserSave preferencesSave = new PreferencesUserSave();
                UserPreferences userPreferences = user.getPreferences();
                if (userPreferences == null) {
                    userPreferences = new UserPreferences();
                }
                userPreferences.setLanguage(item.changedValue);
                preferencesSave.setPreferences(userPreferences);
                preferencesSave.setEmail(user.getEmail());
                save = preferencesSave;
            }
            // The user id is set on whichever subclass was built, after the branches.
            save.setUserId(user.getUserId());
            apiManager.updateUser(save)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(userResponse -> {
                        // Only when ifNotProcessError returns true is the response handled as
                        // success. Otherwise the row is left as it was.
                        if (activity.ifNotProcessError(userResponse, true)) {
                            onCancel();
                            authManager.saveUser(userResponse.getUser());
                            // A language change also refreshes the activity and notifies listeners
                            // with the enum picked by the radio buttons, not the type string.
                            if (item instanceof SettingsItemsAdapter.LanguageItem) {
                                ((SettingsActivity) activity).updateLanguage();
                                authManager.notifyLanguageChanged(((LanguageItem) item).changedLanguage);
                            }
                            // Runs after saveUser, so the rebuilt rows read the user the server
                            // returned.
                            itemsChanged();

                            if (item instanceof SettingsItemsAdapter.PasswordItem) {
                                AndroidUtils.showToast(activity, R.string.settings_item_pass_success);
                            }
                        }
                    });
        }
    }

    /**
     * Replaces every row with new item objects built from the stored user, so any edit flags and
     * typed values are dropped. With no user the list becomes empty. Otherwise it holds 10 rows
     * (email, divider, password, divider, language, divider, gap, divider, push, divider), or 14
     * when the Google Fit block of gap, divider, item, divider is appended.
     */
    @Override
    protected void itemsChanged() {
        List<AccountItem> items = new ArrayList<>();
        User user = authManager.getUser();
        if (user != null) {
            items.add(new SettingsItemsAdapter.EmailItem(activity.getString(R.string.settings_item_email), user.getEmail()));
            items.add(new DividerItem());
            items.add(new SettingsItemsAdapter.PasswordItem());
            items.add(new DividerItem());
            items.add(new SettingsItemsAdapter.LanguageItem(user.getLanguageEnumOrDefault()));
            items.add(new DividerItem(false));
            items.add(new GapItem());
            items.add(new DividerItem(false));
            items.add(new SettingsItemsAdapter.PushItem());
            items.add(new DividerItem(false));
            if (isAcceptingDeviceData()) {
                items.add(new GapItem());
                items.add(new DividerItem(false));
                items.add(new GoogleFitItem());
                items.add(new DividerItem(false));
            }
        }
        // The whole data set is swapped and redrawn, so no per-item change animations run.
        replaceAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        AccountItem item = getItem(position);
        if (item instanceof SettingsItemsAdapter.PasswordItem) {
            return TYPE_ITEM_PASSWORD;
        } else if (item instanceof LanguageItem) {
            return TYPE_ITEM_LANGUAGE;
        } else if (item instanceof PushItem) {
            return TYPE_ITEM_PUSH;
        } else if (item instanceof GoogleFitItem) {
            return TYPE_ITEM_GOOGLE_FIT;
        }

        return super.getItemViewType(position);
    }

    /**
     * Email rows have no type of their own here, so their holder comes from the base adapter.
     */
    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_ITEM_PASSWORD:
                return new SettingsItemsAdapter.PasswordItemViewHolder(parent);
            case TYPE_ITEM_LANGUAGE:
                return new SettingsItemsAdapter.LanguageItemViewHolder(parent);
            case TYPE_ITEM_PUSH:
                return new SettingsItemsAdapter.PushItemViewHolder(parent);
            case TYPE_ITEM_GOOGLE_FIT:
                return new SettingsItemsAdapter.GoogleFitItemViewHolder(parent);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    /**
     * Edit row with new-password and confirmation fields. Each field's text is mirrored into the
     * PasswordItem so saveItem can validate both.
     */
    private class PasswordItemViewHolder extends ActionItemViewHolder {

        final EditText newPasswordEditText;
        final EditText confirmPasswordEditText;

        public PasswordItemViewHolder(ViewGroup parent) {
            super(parent, R.layout.include_profile_item_password);
            newPasswordEditText = AndroidUtils.findView(getItemView(), R.id.profile_item_new_pass);
            confirmPasswordEditText = AndroidUtils.findView(getItemView(), R.id.profile_item_confirm_pass);
        }

        @Override
        protected void onEditMode() {
            super.onEditMode();
            // post defers opening the keyboard to the view's message queue. By then requestFocus
            // below has already given the field focus.
            newPasswordEditText.post(() -> AndroidUtils.showKeyboard(newPasswordEditText));
            newPasswordEditText.requestFocus();
        }

        @Override
        protected void onRowItemClick() {
            super.onRowItemClick();
            newPasswordEditText.post(() -> AndroidUtils.showKeyboard(newPasswordEditText));
            newPasswordEditText.requestFocus();
        }

        /**
         * Text watchers copy the new password into changedValue and the confirmation into
         * confirmPassword. The Done action on the confirmation field saves like the toolbar
         * action.
         */
        @Override
        public void onBindViewHolder(AccountItem item, RecyclerAdapter stringRecyclerAdapter) {
            super.onBindViewHolder(item, stringRecyclerAdapter);
            SettingsItemsAdapter.PasswordItem passwordItem = (SettingsItemsAdapter.PasswordItem) item;
            newPasswordEditText.addTextChangedListener(new AndroidUtils.SimpleTextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Concatenating with "" turns the CharSequence into a String.
                    item.changedValue = s + "";
                }
            });
            confirmPasswordEditText.addTextChangedListener(new AndroidUtils.SimpleTextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    passwordItem.confirmPassword = s + "";
                }
            });
            confirmPasswordEditText.setOnEditorActionListener(new AndroidUtils.EditorDoneListener() {
                @Override
                protected void onDone() {
                    onSave();
                }
            });
        }

    }


    /**
     * Edit row with one radio button per supported language. Picking a button records the choice
     * in the LanguageItem for saveItem.
     */
    private class LanguageItemViewHolder extends ActionItemViewHolder {

        final RadioButton languageEnglishButton;
        final RadioButton languageSpanishButton;
        final RadioButton languageChineseSimpButton;
        final RadioButton languageChineseTradButton;
        final RadioButton languageJapaneseButton;

        public LanguageItemViewHolder(ViewGroup parent) {
            super(parent, R.layout.include_profile_item_language);
            // Not recyclable, so these radio buttons and their listeners stay tied to this row.
            setIsRecyclable(false);
            languageEnglishButton = AndroidUtils.findView(getItemView(), R.id.profile_item_language_en);
            languageSpanishButton = AndroidUtils.findView(getItemView(), R.id.profile_item_language_es);
            languageChineseSimpButton = AndroidUtils.findView(getItemView(), R.id.profile_item_language_zhcn);
            languageChineseTradButton = AndroidUtils.findView(getItemView(), R.id.profile_item_language_zhtw);
            languageJapaneseButton = AndroidUtils.findView(getItemView(), R.id.profile_item_language_ja);
        }

        @Override
        public void onBindViewHolder(AccountItem item, RecyclerAdapter stringRecyclerAdapter) {
            super.onBindViewHolder(item, stringRecyclerAdapter);
            SettingsItemsAdapter.LanguageItem languageItem = (SettingsItemsAdapter.LanguageItem) item;
            // Any language without its own button, including ENGLISH, checks the English button.
            switch (languageItem.currentLanguage) {
                case SPANISH:
                    languageSpanishButton.setChecked(true);
                    break;
                case CHINESESIMP:
                    languageChineseSimpButton.setChecked(true);
                    break;
                case CHINESETRAD:
                    languageChineseTradButton.setChecked(true);
                    break;
                case JAPANESE:
                    languageJapaneseButton.setChecked(true);
                    break;
                case ENGLISH:
                default:
                    languageEnglishButton.setChecked(true);
                    break;
            }
            // Listeners are attached after the initial check, so binding does not count as a
            // choice. Each one sets changedLanguage, used for notifyLanguageChanged, and
            // changedValue, the type string sent and compared. Picking the current language again
            // leaves value equal to changedValue, so saving only cancels.
            languageEnglishButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    languageItem.changedLanguage = UserBase.Language.ENGLISH;
                    languageItem.changedValue = UserBase.Language.ENGLISH.getType();
                }
            });
            languageSpanishButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    languageItem.changedLanguage = UserBase.Language.SPANISH;
                    languageItem.changedValue = UserBase.Language.SPANISH.getType();
                }
            });
            languageChineseSimpButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    languageItem.changedLanguage = UserBase.Language.CHINESESIMP;
                    languageItem.changedValue = UserBase.Language.CHINESESIMP.getType();
                }
            });
            languageChineseTradButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    languageItem.changedLanguage = UserBase.Language.CHINESETRAD;
                    languageItem.changedValue = UserBase.Language.CHINESETRAD.getType();
                }
            });
            languageJapaneseButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    languageItem.changedLanguage = UserBase.Language.JAPANESE;
                    languageItem.changedValue = UserBase.Language.JAPANESE.getType();
                }
            });
        }

    }

    /**
     * Push switch that mirrors the stored device's notification flag. It sends a device update as
     * soon as it is toggled, with no edit or save step.
     */
    private class PushItemViewHolder extends RecyclerAdapter<AccountItem>.RecyclerViewHolder {
        final SwitchCompat pushSwitch;

        public PushItemViewHolder(final ViewGroup parent) {
            super(activity, parent, R.layout.include_profile_item_push);
            setIsRecyclable(false);
            pushSwitch = AndroidUtils.findView(getItemView(), R.id.profile_item_push_enabled);
        }

        @Override
        public void onBindViewHolder(AccountItem item, final RecyclerAdapter stringRecyclerAdapter) {
            final Device device = authManager.getDevice();
            // Without a stored device the row and switch are disabled, and no listener is
            // attached.
            if (device == null) {
                getItemView().setEnabled(false);
                pushSwitch.setEnabled(false);
            } else {
                // Checked before the listener is attached, so binding sends no request.
                pushSwitch.setChecked(device.getNotificationEnabled());
                pushSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    // The save is built from the stored device, with only the notification flag
                    // replaced by the new switch state.
                    DeviceSave save = device.asDeviceSave();
                    save.setNotificationEnabled(isChecked);
                    getSettingsAdapter().activity.showProgress();
                    getSettingsAdapter().apiManager.deviceUpdate(save)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(deviceResponse -> {
                           // On success the returned device becomes the stored one.
                           if (getSettingsAdapter().activity.ifNotProcessError(deviceResponse, true)) {
                               authManager.saveDevice(deviceResponse.getDevice());
                           } else {
                               // On failure the listener is removed and the row rebound, which
                               // resets the switch from the still-stored device and reattaches the
                               // listener. For example, with the flag true and the switch turned
                               // off, a failed request puts the switch back on without sending
                               // another request.
                               pushSwitch.setOnCheckedChangeListener(null);
                               onBindViewHolder(item, stringRecyclerAdapter);
                           }
                       });
                });
            }
        }

        private SettingsItemsAdapter getSettingsAdapter() {
            return SettingsItemsAdapter.this;
        }
    }

    /**
     * Marker row with no values. Its class alone selects the Google Fit holder.
     */
    static class GoogleFitItem extends AccountItem {
        GoogleFitItem() {}
    }

    /**
     * Google Fit switch whose state comes from the first device binding and authManager flags.
     * Turning it on starts a GoogleFitManager that reports to this holder, and onConnectedStatus
     * then binds the device and shows the provider list. Turning it off hides the list and unbinds
     * this device.
     */
    class GoogleFitItemViewHolder extends RecyclerAdapter<AccountItem>.RecyclerViewHolder implements CompoundButton.OnCheckedChangeListener, FitConnectionListener  {
        final SwitchCompat googleFitSwitch;
        /**
         * Replaced each time a connection is started. Only the latest instance stays referenced.
         */
        GoogleFitManager manager;
        private final RecyclerView providerRecyclerView;
        /**
         * First entry of the stored bindings, read once in the constructor. It stays null when
         * there are none.
         */
        private DeviceBinding deviceBindingInfo = null;
        /**
         * This field holds the holder itself; the managers started from onCheckedChanged report
         * their connection to it.
         */
        FitConnectionListener googleFitManagerIntereface = this;
        /**
         * Holds the provider list. It is shown once bound and hidden as soon as the switch is
         * turned off.
         */
        final View actionContainer;

        GoogleFitItemViewHolder(final ViewGroup parent) {
            super(activity, parent, R.layout.include_google_fit_layout);
            actionContainer = AndroidUtils.findView(getItemView(), R.id.profile_item_action_container);
            googleFitSwitch = AndroidUtils.findView(getItemView(), R.id.profile_item_google_fit_enabled);
            providerRecyclerView = AndroidUtils.findView(getItemView(), R.id.google_fit_providers_recycler_view);
            if (authManager.getDeviceBindingInfo() != null && authManager.getDeviceBindingInfo().size() > 0) {
               deviceBindingInfo =  authManager.getDeviceBindingInfo().get(0);
            }
        }

        /**
         * Recomputes the switch from stored binding state on each bind.
         */
        @Override
        public void onBindViewHolder(AccountItem item, final RecyclerAdapter stringRecyclerAdapter) {
            super.onBindViewHolder(item, stringRecyclerAdapter);
            setIsRecyclable(false);
            // Detached so the setChecked calls below do not reach onCheckedChanged and start or
            // undo a binding.
            googleFitSwitch.setOnCheckedChangeListener(null);
            if(deviceBindingInfo != null) {
                // Bound to another device: the switch is forced off and locked. Bound here, by
                // either flag: on, with the provider list shown. Otherwise: off but usable.
                if(deviceBindingInfo.getEnabledForOther()) {
                    googleFitSwitch.setEnabled(false);
                    googleFitSwitch.setChecked(false);
                } else if(authManager.isPatientBindedWithThisDevice() || deviceBindingInfo.getEnabled()) {
                    googleFitSwitch.setEnabled(true);
                    googleFitSwitch.setChecked(true);
                    setGoogleFItAdapter();
                } else {
                    googleFitSwitch.setEnabled(true);
                    googleFitSwitch.setChecked(false);
                }
            } else {
                // Without binding info only the local flag decides, and the switch's enabled state
                // is left as it is.
                if(authManager.isPatientBindedWithThisDevice()) {
                    googleFitSwitch.setChecked(true);
                    setGoogleFItAdapter();
                } else {
                    googleFitSwitch.setChecked(false);
                }
            }
            googleFitSwitch.setOnCheckedChangeListener(this);
        }

         /**
          * Builds a new provider adapter from the patient's providers on every call, replacing any
          * earlier one, then reveals the container.
          */
         final void setGoogleFItAdapter() {
             final GoogleFitRecyclerAdapter adapter = new GoogleFitRecyclerAdapter(authManager.getPatientProviders());
             providerRecyclerView.setLayoutManager(new CustomLinearLayoutManager(activity));
             providerRecyclerView.setItemAnimator(new DefaultItemAnimator());
             providerRecyclerView.setAdapter(adapter);
             AndroidUtils.show(actionContainer);
        }

        /**
         * Listener callback from GoogleFitManager. It asks the server to bind this device's unique
         * identifier to the current patient.
         */
        @Override
        public void onConnectedStatus(Boolean isConnected) {
            BindDeviceRequest request = new BindDeviceRequest();
            request.setDeviceId(String.valueOf(authManager.getDevice().getUniqueIdentifier()));
            getSettingsAdapter().activity.showProgress();
            getSettingsAdapter().apiManager.bindDevice(String.valueOf(authManager.getCurrentPatient().getPatientId()), request)
            .doOnNext(response -> {
               // The response is not moved to the main thread, so UI work is posted here. Progress
               // is hidden whatever the result, and the list appears only on success.
               getSettingsAdapter().activity.runOnUiThread(new Runnable() {
                   @Override
                   public void run() {
                       getSettingsAdapter().activity.hideProgress();
                       if (response != null && response.isSuccess()) {
                           // No listener: this client's own connection must not bind again.
                           manager = new GoogleFitManager(actionContainer.getContext(),
                                   getSettingsAdapter().activity, null);
                           setGoogleFItAdapter();
                       }
                   }
               });
              }).subscribe();
        }

        /**
         * Reacts to a user toggle, since bind detaches this listener while setting the switch.
         */
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            if(isChecked) {
                // If the patient is bound to another device, a confirmation dialog decides.
                // Confirming unbinds that device, and declining turns the switch back off.
                if (authManager.isPatientBindedWithOtherDevice()) {
                    new android.support.v7.app.AlertDialog.Builder(getSettingsAdapter().activity).setTitle(R.string.message_send_exit_confirm_title)
                            .setMessage(R.string.unbind_device_confirm_message)
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setPositiveButton(android.R.string.yes, (dialog, which) -> {
                                BindDeviceRequest request = new BindDeviceRequest();
                                // Uses the older binding's device id, not this device's
                                // identifier.
                                request.setDeviceId(authManager.getPatientBindingWithOlderDevice().getDeviceId());
                                getSettingsAdapter().apiManager.unBindDevice(String.valueOf(authManager.getCurrentPatient().getPatientId()), request).doOnNext(response -> {
                                    // The local binding is cleared first, then a manager is
                                    // started with this holder as listener, which leads on to
                                    // onConnectedStatus.
                                    if (response.isSuccess()) {
                                        authManager.removePatientDeviceBindingLocally();
                                        manager = new GoogleFitManager(actionContainer.getContext(), getSettingsAdapter().activity,
                                                googleFitManagerIntereface);
                                    }
                                }).subscribe();
                            }).setNegativeButton(android.R.string.no, (dialog, which) -> {
                        // Detached around the revert so turning the switch off does not run the
                        // unbind branch.
                        googleFitSwitch.setOnCheckedChangeListener(null);
                        googleFitSwitch.setChecked(false);
                        googleFitSwitch.setOnCheckedChangeListener(this);
                    }).show();
                } else {
                    manager = new GoogleFitManager(actionContainer.getContext(),
                            getSettingsAdapter().activity, googleFitManagerIntereface);
                }
            } else {
                // Switching off unbinds this device for the current patient.
                BindDeviceRequest request = new BindDeviceRequest();
                request.setDeviceId(String.valueOf(authManager.getDevice().getUniqueIdentifier()));
                // The list is hidden right away, before the server answers.
                AndroidUtils.hide(actionContainer);
                getSettingsAdapter().activity.showProgress();
                getSettingsAdapter().apiManager.unBindDevice(String.valueOf(authManager.getCurrentPatient().getPatientId()), request).doOnNext(response -> {
                    // Progress is hidden on the UI thread whatever the response holds.
                    getSettingsAdapter().activity.runOnUiThread(getSettingsAdapter().activity::hideProgress);
                 }).subscribe();
            }
        }

        private SettingsItemsAdapter getSettingsAdapter() {
            return SettingsItemsAdapter.this;
        }
    }

    /**
     * Lists the patient's providers, each with a switch that turns device-data sharing on or off
     * for that provider.
     */
    public class GoogleFitRecyclerAdapter extends RecyclerView.Adapter<GoogleFitRecyclerAdapter.GoogleFitProviderItemsHolder> {
        private static final int TYPE_ITEM_PROVIDER = 101;
        /**
         * May be null, which getItemCount reports as zero rows.
         */
        private List<Provider> providers;

        GoogleFitRecyclerAdapter(List<Provider> providers) {
            this.providers = providers;
        }

        public GoogleFitRecyclerAdapter.GoogleFitProviderItemsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false, as RecyclerView attaches the row itself.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.include_google_fit_provider_item, parent, false);
            return new GoogleFitRecyclerAdapter.GoogleFitProviderItemsHolder(itemView);
        }

        public void onBindViewHolder(GoogleFitRecyclerAdapter.GoogleFitProviderItemsHolder holder, int position) {
            holder.setData((Provider)this.providers.get(position));
        }

        public int getItemCount() {
            return this.providers != null?this.providers.size():0;
        }

        public class GoogleFitProviderItemsHolder extends RecyclerViewHolder {
            private ImageView photo;
            private TextView institution;
            private TextView name;
            private SwitchCompat switchCompat;

            public GoogleFitProviderItemsHolder(View itemView) {
                super(itemView);
                this.photo = AndroidUtils.findView(this.getItemView(), R.id.provider_image);
                this.institution = AndroidUtils.findView(this.getItemView(), R.id.provider_institution);
                this.name = AndroidUtils.findView(this.getItemView(), R.id.provider_name);
                this.switchCompat = AndroidUtils.findView(this.getItemView(), R.id.profile_item_provider_google_fit_enabled);
            }

            /**
             * Fills one provider row. The photo loads only when a URI is present, the institution
             * is blank when absent, and the name is suffixed when the status is not ACTIVE. The
             * switch starts from shareDeviceData.
             */
            public void setData(Provider provider) {
                SettingsItemsAdapter.GoogleFitRecyclerAdapter.GoogleFitProviderItem item = new GoogleFitRecyclerAdapter.GoogleFitProviderItem(provider);
                if (!TextUtils.isEmpty(item.provider.getProfilePhotoURI())) {
                    SettingsItemsAdapter.this.apiManager.loadProfilePhoto(this.photo, item.provider.getProfilePhotoURI());
                }

                if (item.provider.getInstitution() != null) {
                    this.institution.setText(item.provider.getInstitution().getName());
                } else {
                    this.institution.setText("");
                }

                this.name.setText(item.provider.getDisplayName());
                if (item.provider.getStatus(activity) != RelationshipStatus.ACTIVE) {
                    this.name.append(" (Deactivated)");
                }

                // Detached before setting the state, so binding does not send an enable or disable
                // request.
                this.switchCompat.setOnCheckedChangeListener(null);
                this.switchCompat.setChecked(item.provider.getShareDeviceData());
                this.switchCompat.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    // The "un-register" tag marks a programmatic revert after a failed request, which is not sent again
                    if(this.switchCompat.getTag() != null && this.switchCompat.getTag().toString().equalsIgnoreCase("un-register")) {
                        this.switchCompat.setTag("");
                    } else {
                        // Progress is shown here and hidden in either response callback on the
                        // main thread.
                        getRecyclerAdapter().getSettingsAdapter().activity.showProgress();
                        if (isChecked) {
                            // On success the local provider record takes the new flag. On failure
                            // the switch is tagged and turned back. For example, off to on with a
                            // failed enable sets the tag, unchecks, and the listener then only
                            // clears the tag.
                            getRecyclerAdapter().getSettingsAdapter().apiManager.enableProvider(new Provider(), item.provider.getProviderId()).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> {
                                getRecyclerAdapter().getSettingsAdapter().activity.hideProgress();
                                if (response.isSuccess()) {
                                    authManager.updatePatientProviderLocally(item.provider.getProviderId(), isChecked);
                                } else {
                                    this.switchCompat.setTag("un-register");
                                    this.switchCompat.setChecked(false);
                                }

                            });
                        } else {
                            getRecyclerAdapter().getSettingsAdapter().apiManager.disableProvider(new Provider(), item.provider.getProviderId()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                                    response -> {
                                        getRecyclerAdapter().getSettingsAdapter().activity.hideProgress();
                                        if (response.isSuccess()) {
                                            authManager.updatePatientProviderLocally(item.provider.getProviderId(), isChecked);
                                        } else {
                                            this.switchCompat.setTag("un-register");
                                            this.switchCompat.setChecked(true);
                                        }

                                    });
                        }
                    }

                });
            }

            private SettingsItemsAdapter.GoogleFitRecyclerAdapter getRecyclerAdapter() {
                return GoogleFitRecyclerAdapter.this;
            }
        }

        /**
         * Wraps a provider so setData can read it through an AccountItem.
         */
        private class GoogleFitProviderItem extends SettingsItemsAdapter.AccountItem {
            private final Provider provider;

            GoogleFitProviderItem(Provider provider) {
                this.provider = provider;
            }
        }

        final SettingsItemsAdapter getSettingsAdapter() {
            return SettingsItemsAdapter.this;
        }
    }


    /**
     * Base for rows with an edit mode. Bind shows either the info view with the edit button or the
     * action controls, depending on item.isEdit. A row click moves the item into edit mode.
     * Subclasses hook onEditMode on an edit-mode bind and onRowItemClick after a click.
     */
    private abstract class ActionItemViewHolder extends RecyclerAdapter<AccountItem>.RecyclerViewHolder {

        final View rowItem;
        final View infoContainer;
        final View actionContainer;
        final View editButton;

        public ActionItemViewHolder(ViewGroup parent, int layoutRes) {
            super(activity, parent, layoutRes);
            // Not recyclable, so edit controls are not handed to another row.
            setIsRecyclable(false);
            rowItem = AndroidUtils.findView(getItemView(), R.id.profile_item_row);
            infoContainer = AndroidUtils.findView(getItemView(), R.id.profile_item_info_container);
            actionContainer = AndroidUtils.findView(getItemView(), R.id.profile_item_action_container);
            editButton = AndroidUtils.findView(getItemView(), R.id.profile_item_edit);
        }

        @Override
        public void onBindViewHolder(final AccountItem item, RecyclerAdapter recyclerAdapter) {
            // Runs on every bind while the item is in edit mode, so onEditMode and the toolbar
            // switch repeat on each rebind.
            if (item.isEdit) {
                AndroidUtils.disable(rowItem);
                AndroidUtils.hide(editButton);
                AndroidUtils.show(actionContainer);

                onEditMode();

                activity.setToolbarCancelSaveActionMode();
            }
            else{
                AndroidUtils.enable(rowItem);
                AndroidUtils.show(editButton);
                AndroidUtils.hide(actionContainer);
            }
            // The row is disabled while editing, which stops further clicks until it is rebound
            // out of edit mode.
            rowItem.setOnClickListener(view -> {
                AndroidUtils.disable(rowItem);
                // The adapter's onCancel(true) runs before isEdit is set here, so this row ends in
                // edit mode whatever that call resets.
                getSettingsAdapter().onCancel(true);
                item.isEdit = true;
                AndroidUtils.hide(editButton);
                AndroidUtils.show(actionContainer);

                onRowItemClick();

                activity.setToolbarCancelSaveActionMode();
            });
        }

        /**
         * Default does nothing. Password rows use it to focus the field and open the keyboard.
         */
        protected void onEditMode(){

        }

        protected void onRowItemClick(){

        }

        private SettingsItemsAdapter getSettingsAdapter() {
            return SettingsItemsAdapter.this;
        }
    }

    /**
     * itemsChanged passes the settings_item_email string as the first argument and the user's
     * email as the second. The input type gives an email keyboard with suggestions off.
     */
    static class EmailItem extends AccountItem {

        EmailItem(String value, String changedValue) {
            super(value, changedValue, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                    | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS, null);
            this.changedValue = changedValue;
        }
    }

    /**
     * confirmPassword is filled from the second field and passed to validatePassword together with
     * changedValue.
     */
    static class PasswordItem extends AccountItem {

        String confirmPassword;

        PasswordItem() {
        }
    }

    /**
     * value and changedValue both start as the current language's type string, so saveItem sees no
     * change until a radio button alters changedValue.
     */
    static class LanguageItem extends AccountItem {

        UserBase.Language currentLanguage;
        UserBase.Language changedLanguage;

        LanguageItem(UserBase.Language currentLanguage) {
            this.currentLanguage = currentLanguage;
            this.changedLanguage = this.currentLanguage;
            this.value = currentLanguage.getType();
            this.changedValue = value;
        }
    }

    /**
     * Marker row whose class alone selects the push holder.
     */
    static class PushItem extends AccountItem {

        PushItem() {
        }
    }

    /**
     * True as soon as one active provider's institution accepts device data. The loop stops at the
     * first match, and an empty provider list gives false.
     */
    private boolean isAcceptingDeviceData() {
        Boolean isAcceptDeviceData = false;

        for(Provider p: authManager.getActiveProviders()) {
            if(p.getInstitution().getAcceptDeviceData()==true) {
                isAcceptDeviceData = p.getInstitution().getAcceptDeviceData();
                break;
            }
        }

        return isAcceptDeviceData;
    }
}
