/*
 * Tells the user a connection is needed and closes itself as soon as the network comes back. It
 * reuses the confirmation dialog's labels but builds its own dialog, whose positive button only
 * closes it. A negative button that dials the provider's number is added only when a provider is
 * set and some app can handle the dial intent. While started, it listens for connectivity changes
 * through NetworkChangeMonitor.
 */
package com.garmelia.ui.activity.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.garmelia.R;
import com.garmelia.api.Provider;
import com.garmelia.utils.AndroidUtils;
import com.garmelia.utils.NetworkChangeMonitor;

public class OfflineErrorDialog extends ConfirmationDialogFragment {

    /**
     * Package-private so OfflineErrorDialog_ can fill it from the fragment arguments; null means
     * no call button is shown.
     */
    Provider provider;

    private NetworkChangeMonitor networkChangedReceiver;

    @Override
    protected int getTitle() {
        return R.string.title_connection_required;
    }

    @Override
    protected int getMessage() {
        return R.string.connection_required_message;
    }

    @Override
    protected int getNegativeButtonTitle() {
        return super.getNegativeButtonTitle();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity())
                .title(getTitle())
                .theme(Theme.LIGHT)
                .content(getMessage())
                .contentColorRes(R.color.dialog_text_color)
                .positiveText(getPositiveButtonTitle())
                .positiveColorRes(R.color.dialog_button_text_gray);
        // The intent is built even when no button is added; the callback captures it for the
        // negative button.
        final Intent callDoctorIntent = addCallProviderButton(builder);
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onNegative(MaterialDialog dialog) {
                startActivity(callDoctorIntent);
            }

            @Override
            public void onPositive(MaterialDialog dialog) {
                dialog.dismiss();
            }
        });
        return builder.build();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The null check keeps a second onStart without an onStop in between from registering
        // twice.
        if (networkChangedReceiver == null) {
            networkChangedReceiver = NetworkChangeMonitor.register(getActivity(), new NetworkChangeMonitor.NetworkChangeListener() {
                @Override
                public void onConnected(NetworkInfo networkInfo) {
                    dismiss();
                }

                @Override
                public void onDisconnected(NetworkInfo networkInfo) {
                }
            });

        }
    }


    @Override
    public void onStop() {
        super.onStop();
        // Unregistering here pairs with onStart, so no receiver outlives the started dialog and
        // the next onStart registers a fresh one.
        if (networkChangedReceiver != null) {
            networkChangedReceiver.unregister(getActivity());
            networkChangedReceiver = null;
        }
    }


    @Override
    public void dismiss() {
        // The Dialog is closed directly before super.dismiss removes the fragment.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.dismiss();
        }
        super.dismiss();
    }

    protected Intent addCallProviderButton(MaterialDialog.Builder builder) {

        Intent callDoctor = new Intent(Intent.ACTION_DIAL);
        if (provider != null) {
            callDoctor.setData(Uri.parse("tel:" + provider.getContactPhoneNumber()));
        }
        // The availability check runs after the tel: data is set, so it asks whether something can
        // dial that number.
        if (provider != null && AndroidUtils.isIntentAvailable(callDoctor, getActivity())) {
            builder.negativeText(getProviderName()).negativeColorRes(R.color.dialog_button_text_red);
        }
        return callDoctor;
    }


    private CharSequence getProviderName() {
        String providerName = provider.getName();

        // An empty or null name falls back to a generic call-the-office label.
        if (!TextUtils.isEmpty(providerName)) {
            return getString(R.string.provider_call, providerName);

        } else {
            return getString(R.string.dialog_call_the_office);
        }

    }

}
