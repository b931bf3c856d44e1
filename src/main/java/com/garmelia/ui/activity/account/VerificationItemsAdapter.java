/*
 * Drives the verification form and its two server calls. The list holds a single code field
 * between two dividers, and the next button is shown only while the typed code is exactly six
 * characters long. setResult stores the phone data, rebuilds the list and, when a phone was given,
 * requests an SMS straight away; onResendCode sends either the primary or the secondary phone with
 * the patient id. onNext puts the typed code on the stored request, calls verify, and on success
 * opens the set-password screen for the returned user. The text watcher writes into
 * verificationItem.value, which both the button check and onNext read.
 */
package com.garmelia.ui.activity.account;

import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.common.base.Objects;
import com.garmelia.R;
import com.garmelia.api.GetPhonesRequest;
import com.garmelia.api.GetPhonesResult;
import com.garmelia.api.User;
import com.garmelia.ui.widget.RecyclerAdapter;
import com.garmelia.utils.AndroidUtils;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class VerificationItemsAdapter extends AccountItemsAdapter {

    private static final String TAG = "VerificationItemsAdapter";
    /**
     * getItemViewType and onCreateViewHolder both switch on this constant, so they must stay in
     * step.
     */
    private static final int TYPE_ITEM_VERIFICATION = 101;
    private static final int LENGTH_VERIFICATION_CODE = 6;

    private final View nextActionView;
    /**
     * A single shared instance: the view holder writes the typed code into it, onNext reads it,
     * and itemsChanged reinserts this same object, so a rebuild keeps the typed value.
     */
    private VerificationItem verificationItem = new VerificationItem();

    private GetPhonesResult getPhonesResult;
    private String phone;

    public VerificationItemsAdapter(AccountBaseActivity activity, View containerView, View nextActionView) {
        super(activity, containerView);

        this.nextActionView = nextActionView;
        // The click listener is attached in the constructor, so nextActionView must not be null
        // when the adapter is built.
        nextActionView.setOnClickListener(v -> onNext());
    }

    public void setResult(GetPhonesResult result, String phone) {
        this.getPhonesResult = result;
        this.phone = phone;
        itemsChanged();
        // A non-empty phone sends the SMS request immediately; with an empty phone nothing is sent
        // until onResendCode is called, for example from the resend button.
        if (!TextUtils.isEmpty(phone)) {
            onResendCode();
        }
    }

    private void checkDisplayingOfNextButton() {
        // Only exact length is checked, not content. For example, 5 typed characters keep the
        // button hidden, 6 show it, and a seventh hides it again.
        if (verificationItem.value != null && verificationItem.value.length() == LENGTH_VERIFICATION_CODE) {
            AndroidUtils.show(new View[]{nextActionView});
        } else {
            AndroidUtils.hide(new View[]{nextActionView});
        }
    }

    public void onNext() {
        activity.showProgress();
        GetPhonesRequest request = getPhonesResult.getRequest();
        request.setVerificationCode(verificationItem.value);
        // Callbacks are moved to the main thread because they show toasts, hide progress and start
        // an activity.
        apiManager.verify(request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (activity.ifNotProcessError(result, true)) {
                        AndroidUtils.showToast(activity, R.string.verification_verify_success);
                        User user = result.getUser();
                        // The user from the verify result is passed on as an extra to the
                        // set-password screen.
                        SetPasswordActivity_.intent(activity)
                                .user(user)
                                .start();
                    }
                }, error -> {
                    activity.hideProgress();
                    Log.e(TAG, "verify failed", error);
                });
    }

    public void onResendCode() {
        activity.showProgress();
        // && binds tighter than ||. The primary phone is used when no phone was given and a
        // primary exists, or when Objects.equal(phone, primary) holds. Otherwise the secondary phone is
        // sent, even if it is empty.
        boolean isPrimary = TextUtils.isEmpty(phone) && !TextUtils.isEmpty(getPhonesResult.getPrimaryPhone())
                || Objects.equal(phone, getPhonesResult.getPrimaryPhone());
        // A new object carries only the patient id and one phone. For example, with phone "B" and
        // primary "A", isPrimary is false and only the secondary phone is set.
        GetPhonesResult request = new GetPhonesResult();
        request.setPatientId(getPhonesResult.getPatientId());
        if (isPrimary) {
            request.setPrimaryPhone(getPhonesResult.getPrimaryPhone());
        } else {
            request.setSecondaryPhone(getPhonesResult.getSecondaryPhone());
        }
        // Results are observed on the main thread because the callbacks show toasts and hide
        // progress.
        apiManager.smsVerification(request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (activity.ifNotProcessError(result, true)) {
                        AndroidUtils.showToast(activity, R.string.verification_resend_success);
                    }
                }, error -> {
                    activity.hideProgress();
                    Log.e(TAG, "smsVerification failed", error);
                });
    }

    @Override
    protected void itemsChanged() {
        // Returns early until setResult has supplied data, so no items exist before that.
        if (getPhonesResult == null) {
            return;
        }
        boolean primaryExist = !TextUtils.isEmpty(getPhonesResult.getSecondaryPhone());
        boolean secondaryExist = !TextUtils.isEmpty(getPhonesResult.getSecondaryPhone());
        List<AccountItem> items = new ArrayList<>();
        // The list always has the same three entries: a divider, the shared code item and another
        // divider.
        items.add(new DividerItem(false));
        items.add(verificationItem);
        items.add(new DividerItem(false));
        // The list is replaced as a whole and then a full data-set change is signalled, so every
        // row is rebound.
        replaceAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = getItem(position);
        // Only the code item gets the custom type; every other item keeps the base adapter's
        // classification.
        if (item instanceof VerificationItem) {
            return TYPE_ITEM_VERIFICATION;
        }
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerAdapter<AccountItem>.RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_ITEM_VERIFICATION: {
                // The code row gets its own holder; all other view types are created by the base
                // adapter.
                return new VerificationItemViewHolder(parent);
            }
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    private class VerificationItemViewHolder extends RecyclerAdapter<AccountItem>.RecyclerViewHolder {
        final EditText valueEditText;

        public VerificationItemViewHolder(ViewGroup parent) {
            super(VerificationItemsAdapter.this.activity, parent, R.layout.include_profile_item_verification);
            // Kept out of reuse so that this EditText, with the watcher added in onBindViewHolder,
            // stays tied to the code row.
            setIsRecyclable(false);
            valueEditText = (EditText) AndroidUtils.findView(getItemView(), R.id.verification_value);
        }

        @Override
        public void onBindViewHolder(AccountItem item, RecyclerAdapter adapter) {
            // A new Transformation wrapper is set on each bind, so the field shows masked
            // characters.
            valueEditText.setTransformationMethod(new Transformation());
            valueEditText.setMovementMethod(null);
            valueEditText.addTextChangedListener(new AndroidUtils.SimpleTextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Concatenating with an empty string turns the CharSequence into a String, so
                    // value always holds a String after the first keystroke.
                    item.value = "" + s;
                    checkDisplayingOfNextButton();
                }
            });
        }
    }

    private static class Transformation extends PasswordTransformationMethod {
        /**
         * Reports the source's length and delegates subSequence to it while charAt masks each
         * position, so the field shows as many bullets as there are typed characters.
         */
        private class PasswordCharSequence implements CharSequence {
            private final CharSequence source;

            public PasswordCharSequence(CharSequence source) {
                this.source = source;
            }

            @Override
            public int length() {
                return source.length();
            }

            @Override
            public CharSequence subSequence(int start, int end) {
                return source.subSequence(start, end);
            }

            @Override
            public char charAt(int index) {
                return '\u2022'; // every character is shown as a bullet
            }
        }

        @Override
        public CharSequence getTransformation(CharSequence source, View view) {
            // Wraps the text on each call rather than copying it, so the mask follows the current
            // contents.
            return new PasswordCharSequence(source);
        }
    }

    /**
     * Marker type with no members of its own; its class alone makes getItemViewType return
     * TYPE_ITEM_VERIFICATION.
     */
    static class VerificationItem extends AccountItem {
    }


}
