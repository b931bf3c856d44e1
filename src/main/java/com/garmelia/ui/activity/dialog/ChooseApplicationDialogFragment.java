/*
 * Lets the user pick one of several apps and launches the chosen intent for a result. The caller
 * passes two parallel lists, intents and resolved activities, which are kept in the arguments. The
 * adapter draws each activity's icon by position, and the click handler starts the intent at the
 * same index, so both lists must match in length and order.
 */
package com.garmelia.ui.activity.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.garmelia.R;
import com.garmelia.utils.AndroidUtils;

import java.util.ArrayList;
import java.util.List;

public class ChooseApplicationDialogFragment extends BaseDialogFragment {
    private static final String ARG_INTENTS = "intents";
    private static final String ARG_ACTIVITIES_INFO = "activities_info";
    private static final String ARG_REQUEST_CODE = "request_code";

    public static final String EXTRA_COMPONENT_NAME = "component_name";

    public static void show(FragmentManager fragmentManager, List<Intent> intents,
                            List<ResolveInfo> activities, int requestCode) {
        Bundle args = new Bundle();
        // Bundle stores parcelable lists only as ArrayList, so the given lists are copied into new
        // ones.
        args.putParcelableArrayList(ARG_INTENTS, new ArrayList<>(intents));
        args.putParcelableArrayList(ARG_ACTIVITIES_INFO, new ArrayList<>(activities));
        args.putInt(ARG_REQUEST_CODE, requestCode);
        show(fragmentManager, ChooseApplicationDialogFragment.class, args);

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final ChooseApplicationDialogFragment fragment = this;
        return new MaterialDialog.Builder(getActivity())
                .title(R.string.message_send_choose_file_title)
                .adapter(new Adapter(), (dialog, itemView, which, text) -> {
                    Intent intent = getIntents().get(which);
                    // When the dialog sits in a fragment's child manager, the result goes to that
                    // fragment's onActivityResult; otherwise it goes to the hosting activity's,
                    // with the caller's request code either way.
                    if (getParentFragment() != null) {
                        getParentFragment().startActivityForResult(intent, fragment.getRequestCode());
                    } else {
                        getActivity().startActivityForResult(intent, fragment.getRequestCode());
                    }
                    ChooseApplicationDialogFragment.this.dismiss();
                })
                .build();
    }

    private List<ResolveInfo> getActivitiesInfo() {
        return getArguments().getParcelableArrayList(ARG_ACTIVITIES_INFO);
    }

    private List<Intent> getIntents() {
        return getArguments().getParcelableArrayList(ARG_INTENTS);
    }

    private int getRequestCode() {
        return getArguments().getInt(ARG_REQUEST_CODE);
    }

    private class Adapter extends ArrayAdapter<ResolveInfo> {

        public Adapter() {
            // Passing the text view id makes super.getView inflate the row and fill that view with
            // the item's toString, which getView then overwrites.
            super(getActivity(), R.layout.dialog_mediums_application_dialog, R.id.dialog_task_attachments_app_name, getActivitiesInfo());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            ResolveInfo resolveInfo = getItem(position);
            Intent intent = getIntents().get(position);

            ((ImageView) AndroidUtils.findView(view, R.id.dialog_task_attachments_icon)).setImageDrawable(resolveInfo.loadIcon(getContext().getPackageManager()));
            ((TextView) view.findViewById(R.id.dialog_task_attachments_app_name)).setText(intent.getStringExtra(EXTRA_COMPONENT_NAME));

            return view;
        }
    }
}
