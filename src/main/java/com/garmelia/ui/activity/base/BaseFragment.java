package com.garmelia.ui.activity.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.garmelia.utils.AndroidUtils;

import rx.Subscription;

/**
 * Base fragment class
 */
public class BaseFragment extends Fragment {

    /**
     * Created in onCreate and released in onDestroy.
     */
    private Subscription[] subscriptions;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Subclasses override initSubscriptions. A null result means there is nothing to release.
        subscriptions = initSubscriptions();
    }

    @Override
    public void onDestroy() {
        // Null entries and subscriptions already unsubscribed are skipped. This happens before
        // super.onDestroy.
        if (subscriptions != null) {
            for (Subscription subscription : subscriptions) {
                if (subscription != null && !subscription.isUnsubscribed()) {
                    subscription.unsubscribe();
                }
            }
        }

        super.onDestroy();
    }

    public BaseActivity getA() {
        // The host activity must be a BaseActivity, otherwise the cast throws.
        return (BaseActivity) getActivity();
    }

    /**
     * Replace fragment instance to container with id specified
     *
     * @param resContainerId Id of frame container to put fragment in
     * @param fragment       Fragment instance to be replaced
     */
    protected void addFragment(int resContainerId, Fragment fragment) {
        Fragment oldFragment = getChildFragmentManager().findFragmentById(resContainerId);
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        if (oldFragment != null) {
            ft.remove(oldFragment);
        }
        ft.add(resContainerId, fragment);
        ft.commit();
    }
    
    /**
     * Implicit use of {@link AndroidUtils#findView(View, int)} method
     * using fragment view as parent.
     *
     * @param viewId specified id of the view.
     * @param <T>    type of the view.
     * @return view instance or null.
     */
    public <T extends View> T find(int viewId) {
        // getView() is null before onCreateView and after onDestroyView, so this lookup only works
        // while the view exists.
        return AndroidUtils.findView(getView(), viewId);
    }

    /**
     * Implicit use of {@link AndroidUtils#findView(View, int)} method.
     *
     * @param parent specified view where to find.
     * @param viewId specified id of the view.
     * @param <T>    type of the view.
     * @return view instance or null.
     */
    public <T extends View> T find(View parent, int viewId) {
        return AndroidUtils.findView(parent, viewId);
    }

    protected Subscription[] initSubscriptions() {
        // Child classes with subscriptions override it
        return null;
    }
}
