/*
 * Form of email, password and confirmation rows for setting a password with a user's token.
 * setUser builds the rows once and prefills the email from the user. Each row's text watcher
 * writes back into its item and toggles the action container, which shows only when all three
 * fields pass their checks. onSave validates the fields and sends the reset request. On success it
 * logs in with the same credentials and opens the profile-photo setup screen in a fresh task.
 */
package com.garmelia.ui.activity.account;

import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.garmelia.R;
import com.garmelia.api.PasswordUserSave;
import com.garmelia.api.User;
import com.garmelia.api.UserResponse;
import com.garmelia.bean.AuthManager;
import com.garmelia.bean.AuthManager_;
import com.garmelia.model.Response;
import com.garmelia.ui.widget.FloatLabeledEditText;
import com.garmelia.ui.widget.RecyclerAdapter;
import com.garmelia.utils.AndroidUtils;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class SetPasswordItemsAdapter extends AccountItemsAdapter {
    private static final String TAG = "SetPasswordItemsAdapter";

    /**
     * View type ids for the three input rows. getItemViewType maps the items to them, and
     * onCreateViewHolder serves all three with SetPasswordItemViewHolder.
     */
    private static final int TYPE_ITEM_EMAIL = 101;
    private static final int TYPE_ITEM_PASSWORD = 102;
    private static final int TYPE_ITEM_CONFIRM = 103;
    private final View actionContainer;
    private EmailItem emailItem;
    private PasswordItem passwordItem;
    private ConfirmPasswordItem confirmPasswordItem;
    private final AuthManager authManager;
    /**
     * Supplies the token used in onSave. While it is null, itemsChanged builds nothing.
     */
    private User user;

    public void setUser(User user) {
        this.user = user;
        this.itemsChanged();
    }

    public SetPasswordItemsAdapter(AccountBaseActivity activity, View recyclerView, View actionContainer) {
        super(activity, recyclerView);
        this.actionContainer = actionContainer;
        authManager = AuthManager_.getInstance_(activity);
    }

    static class EmailItem extends SetPasswordItem {
        EmailItem(Context context) {
            super(context.getString(R.string.set_password_item_email), InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                    | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        }
    }

    static class PasswordItem extends SetPasswordItem {
        PasswordItem(Context context) {
            super(context.getString(R.string.set_password_item_password), InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_PASSWORD
                    | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        }
    }

    static class ConfirmPasswordItem extends SetPasswordItem {
        ConfirmPasswordItem(Context context) {
            super(context.getString(R.string.set_password_item_confirm_password), InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_PASSWORD
                    | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        }
    }

    /**
     * Common base for the three rows: a label and an input type, with the other AccountItem
     * arguments left null.
     */
    static class SetPasswordItem extends AccountItem {
        SetPasswordItem(String label, int inputType) {
            super(label, null, inputType, null);
        }
    }

    @Override
    public void onSave() {
        // -1 means no error. The email is checked first and the password pair only if the email
        // passed, so at most one message is shown.
        int errorMessageId = -1;
        errorMessageId = AndroidUtils.validateEmail(emailItem.value);

        if (errorMessageId == -1)
            errorMessageId = AndroidUtils.validatePassword(this.passwordItem.value, this.confirmPasswordItem.value);

        // Any validation error shows its message in a snackbar, and no request is sent.
        if (errorMessageId != -1) {
            this.activity.showSnackbarMessage(activity.getString(errorMessageId));
            return;
        }

        // The keyboard is hidden and progress shown only after validation passes.
        AndroidUtils.hideKeyboard(this.recyclerView);
        activity.showProgress();

        PasswordUserSave passwordUserSave = new PasswordUserSave();
        passwordUserSave.setEmail(emailItem.value);
        passwordUserSave.setPassword(passwordItem.value);
        passwordUserSave.setConfirmation(confirmPasswordItem.value);

        // deliver the result on the main thread, then log in with the new password
        this.apiManager.resetPassword(this.user.getToken(), passwordUserSave)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((UserResponse response) -> {
            // Only a response accepted by ifNotProcessError leads to login. The progress indicator
            // is not hidden on this path, so it stays up into the login request.
            if (this.activity.ifNotProcessError(response, false))
                login(passwordUserSave);
        }, (Throwable error) -> {
            // A stream error hides progress and shows the error's message. String.valueOf turns a
            // null message into the text "null" instead of throwing.
            this.activity.hideProgress();
            this.activity.showSnackbarMessage(String.valueOf(error.getLocalizedMessage()));
        });
    }

    /**
     * Logs in with the email and password just sent, so the new password is used straight away.
     */
    private void login(PasswordUserSave passwordUserSave) {
        this.authManager
                .login(passwordUserSave.getEmail(), passwordUserSave.getPassword())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Response loginResponse) -> {

            // NEW_TASK together with CLEAR_TASK clears the existing task, so nothing from the
            // set-password flow remains behind the photo setup screen.
            if (this.activity.ifNotProcessError(loginResponse, true)) {
                SetupProfilePhotoActivity_.intent(this.activity)
                        .flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        .start();
            }
        }, (Throwable error) -> {
            this.activity.hideProgress();
            this.activity.showSnackbarMessage(String.valueOf(error.getLocalizedMessage()));
        });
    }

    private void checkDisplayingOfActionContainer() {
        // The email is tested with AndroidUtils.isBlank and both password fields with
        // TextUtils.isEmpty. The container is shown only when none of the three checks is true.
        if (AndroidUtils.isBlank(emailItem.value) || TextUtils.isEmpty(passwordItem.value) || TextUtils.isEmpty(confirmPasswordItem.value))
            AndroidUtils.hide(actionContainer);
        else
            AndroidUtils.show(actionContainer);
    }

    @Override
    protected void itemsChanged() {

        // Without a user there is nothing to show, so the current list is left as it is.
        if (user == null) return;

        // The items are created once and reused on later calls, so typed values survive a rebuild.
        // The email is prefilled only at creation.
        if (emailItem == null) {
            emailItem = new EmailItem(activity);
            emailItem.value = user.getEmail();

            passwordItem = new PasswordItem(activity);
            confirmPasswordItem = new ConfirmPasswordItem(activity);
        }

        // The order is fixed at seven entries: divider, email, divider, password, divider,
        // confirmation, divider. The inputs therefore sit at positions 1, 3 and 5.
        List<AccountItem> items = new ArrayList<>();
        items.add(new DividerItem(false));

        items.add(emailItem);
        items.add(new DividerItem());

        items.add(passwordItem);
        items.add(new DividerItem());

        items.add(confirmPasswordItem);
        items.add(new DividerItem(false));

        replaceAll(items);

        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        AccountItem item = getItem(position);

        if (item instanceof EmailItem) return TYPE_ITEM_EMAIL;
        if (item instanceof PasswordItem) return TYPE_ITEM_PASSWORD;
        if (item instanceof ConfirmPasswordItem) return TYPE_ITEM_CONFIRM;

        // Dividers and any other items take the parent's view types.
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_ITEM_EMAIL:
            case TYPE_ITEM_PASSWORD:
            case TYPE_ITEM_CONFIRM:
                return new SetPasswordItemViewHolder(parent);
        }

        // Every other view type is created by the parent adapter.
        return super.onCreateViewHolder(parent, viewType);
    }


    private class SetPasswordItemViewHolder extends RecyclerViewHolder {
        final FloatLabeledEditText labeledEditText;

        public SetPasswordItemViewHolder(ViewGroup parent) {
            super(SetPasswordItemsAdapter.this.activity, parent, R.layout.include_profile_item_signup);
            // Holders are never recycled, so each row keeps its own EditText.
            setIsRecyclable(false);
            labeledEditText = (FloatLabeledEditText) AndroidUtils.findView(getItemView(), R.id.signup_item);
        }

        @Override
        public void onBindViewHolder(final AccountItem item, RecyclerAdapter adapter) {
            labeledEditText.setHint(item.name);

            final EditText editText = labeledEditText.getEditText();
            editText.setInputType(item.valueInputType);
            editText.setText(item.value);
            editText.addTextChangedListener(new AndroidUtils.SimpleTextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // s + "" copies the current characters into a String. The action-container
                    // check then runs on every change.
                    item.value = s + "";
                    checkDisplayingOfActionContainer();
                }
            });

            // Only the confirmation row submits on the keyboard's done action, by calling onSave
            // directly.
            if (item instanceof SetPasswordItemsAdapter.ConfirmPasswordItem) {
                editText.setOnEditorActionListener(new AndroidUtils.EditorDoneListener() {
                    @Override
                    protected void onDone() {
                    SetPasswordItemsAdapter.this.onSave();
                }});
            }
        }
    }
}
