/*
 * Wires TimelineFragment. In onCreate it reads the "mode" and "patientCase" arguments and fetches
 * ApiManager, CaseManager and the shared notification state. onCreateView inflates
 * fragment_timeline unless the superclass supplies a view, and onViewCreated binds the refresh
 * layout and runs afterViews. onDestroyView drops both view references, which the null check in
 * onSwipeToRefreshAction relies on. FragmentBuilder_ packs the arguments into a Bundle for a new
 * instance.
 */
package com.garmelia.ui.activity.timeline;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garmelia.R;
import com.garmelia.api.Case;
import com.garmelia.bean.CaseManager_;
import com.garmelia.bean.api.ApiManager_;
import com.garmelia.gcm.SharedMessageNotificationState;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TimelineFragment_ extends TimelineFragment
    implements HasViews, OnViewChangedListener
{

    public final static String MODE_ARG = "mode";
    public final static String PATIENT_CASE_ARG = "patientCase";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is made current so the registration in init_ goes to it; the
        // previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the superclass is preferred; the layout is inflated only when it returns
        // null. attachToRoot is false because the fragment manager adds the view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_timeline, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Nulled so that late Action events can see the view is gone.
        swipeRefreshLayout = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are read before super.onCreate, so mode and patientCase are set before the
        // base class runs.
        injectFragmentArguments_();
        apiManager = ApiManager_.getInstance_(getActivity());
        caseManager = CaseManager_.getInstance_(getActivity());
        notificationHolder = SharedMessageNotificationState.getInstance(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the view exists, so lookups in contentView_ succeed.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        swipeRefreshLayout = ((SwipeRefreshLayout) hasViews.internalFindViewById(R.id.timeline_refresh_layout));
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            // A missing key leaves the field unchanged.
            if (args_.containsKey("mode")) {
                mode = ((TimelineAdapter.Mode) args_.getSerializable("mode"));
            }
            if (args_.containsKey("patientCase")) {
                patientCase = ((Case) args_.getParcelable("patientCase"));
            }
        }
    }

    @SuppressWarnings("unchecked")
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, TimelineFragment>
    {


        @Override
        public TimelineFragment build() {
            TimelineFragment_ _fragment = new TimelineFragment_();
            // The builder's Bundle is handed to the fragment as it is.
            _fragment.setArguments(args);
            return _fragment;
        }

        public FragmentBuilder_ mode(TimelineAdapter.Mode mode) {
            // Stored as Serializable and read back with getSerializable.
            args.putSerializable("mode", mode);
            return this;
        }

        public FragmentBuilder_ patientCase(Case patientCase) {
            args.putParcelable("patientCase", patientCase);
            return this;
        }
    }
}
