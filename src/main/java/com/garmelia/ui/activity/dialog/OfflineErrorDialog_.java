/*
 * Subclass of OfflineErrorDialog wired to the AndroidAnnotations runtime. It copies the Provider
 * parcelable from its arguments into the provider field and keeps its content view for view
 * lookups. Its builder puts the provider into a Bundle and returns a new instance with those
 * arguments. A dialog recreated by the system therefore gets its provider back from the same
 * arguments.
 */
package com.garmelia.ui.activity.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garmelia.api.Provider;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OfflineErrorDialog_
        extends OfflineErrorDialog
        implements HasViews {

    public static final String PROVIDER_ARG = "provider";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is installed for the duration of init_ and super.onCreate, then
        // the previous one is restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Arguments are injected before super.onCreate, so provider is set by the time
        // onCreateDialog reads it.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView has run and after onDestroyView.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static OfflineErrorDialog_.FragmentBuilder_ builder() {
        return new OfflineErrorDialog_.FragmentBuilder_();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            // A missing key leaves provider unchanged, which is null for a fresh instance.
            if (args_.containsKey(PROVIDER_ARG)) {
                provider = (Provider) args_.getParcelable(PROVIDER_ARG);
            }
        }
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, OfflineErrorDialog> {

        @Override
        public OfflineErrorDialog build() {
            OfflineErrorDialog_ fragment_ = new OfflineErrorDialog_();
            // args is the builder's Bundle, filled by provider() before build is called.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ provider(Provider provider) {
            args.putParcelable(PROVIDER_ARG, provider);
            return this;
        }
    }
}
