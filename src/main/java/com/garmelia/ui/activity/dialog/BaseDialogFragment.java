/*
 * Shows and dismisses dialog fragments with at most one instance per class in a given fragment
 * manager, using the class's full name as the fragment tag. The activity and fragment overloads
 * pick the activity's support manager or the fragment's child manager. They all lead into the
 * FragmentManager version, which looks up the tag first and creates an instance only when none is
 * attached. dismiss finds the dialog by the same tag and does nothing when it is absent.
 */
package com.garmelia.ui.activity.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;

public class BaseDialogFragment extends DialogFragment {


    public static void show(FragmentActivity activity, Class<? extends BaseDialogFragment> fragmentClass) {
        show(activity, fragmentClass, null);
    }

    public static void show(FragmentActivity activity, Class<? extends BaseDialogFragment> fragmentClass, Bundle args) {
        show(activity.getSupportFragmentManager(), fragmentClass, args);
    }

    public static <T extends BaseDialogFragment> T show(Fragment fragment, Class<T> fragmentClass) {
        return show(fragment, fragmentClass, null);
    }


    public static <T extends BaseDialogFragment> T show(Fragment fragment, Class<T> fragmentClass, Bundle args) {
        return show(fragment.getChildFragmentManager(), fragmentClass, args);
    }

    @SuppressWarnings("unchecked")
    public static <T extends BaseDialogFragment> T show(FragmentManager fragmentManager, Class<T> fragmentClass, Bundle args) {
        // A dialog already registered under this class name is returned as is, so a repeated call
        // shows no second copy and ignores its args.
        BaseDialogFragment dialog = (BaseDialogFragment) fragmentManager.findFragmentByTag(fragmentClass.getName());
        if (dialog == null) {
            try {
                // newInstance needs a public no-argument constructor; a failure here or in show is
                // logged and makes the result null.
                dialog = fragmentClass.newInstance();
                if (args != null) {
                    dialog.setArguments(args);
                }

                dialog.show(fragmentManager, fragmentClass.getName());

            } catch (Exception e) {
                Log.e(fragmentClass.getSimpleName(), e.getMessage(), e);
                dialog = null;
            }

        }
        return (T) dialog;
    }

    public static <T extends BaseDialogFragment> void dismiss(FragmentManager fragmentManager, Class<T> fragmentClass) {
        BaseDialogFragment dialog = (BaseDialogFragment) fragmentManager.findFragmentByTag(fragmentClass.getName());
        if (dialog != null) {
            dialog.dismiss();
        }
    }

}
