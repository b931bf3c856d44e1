/*
 * Subclass of VideoVisitItemFragment that wires its fields and views through the
 * AndroidAnnotations notifier. onCreate temporarily installs this instance's notifier, registers
 * itself, and fills patientAppointment and apiManager before the superclass onCreate runs.
 * onCreateView keeps the superclass view or inflates the item layout. onViewCreated then fires
 * onViewChanged, which binds the view fields, hooks the join tap to JoinVisit and finally calls
 * afterViews. onDestroyView drops those references, and FragmentBuilder_ creates instances
 * carrying the appointment in their arguments.
 */
package com.garmelia.ui.activity.quicklinks;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmelia.R;
import com.garmelia.api.Appointment;
import com.garmelia.bean.api.ApiManager_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VideoVisitItemFragment_
  extends VideoVisitItemFragment
  implements HasViews, OnViewChangedListener
{
  public final static String PATIENT_APPOINTMENT_ARG = "patientAppointment";

  private View contentView_;

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The registration in init_ goes to whichever notifier is current, so this swap routes it to
    // this fragment's own notifier; the previous one is restored afterwards so later registrations
    // elsewhere are unaffected.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Before onCreateView or after onDestroyView there is no view, so every lookup yields null and
    // onViewChanged would leave the view fields null.
    if (contentView_ == null) {
      return null;
    }
    return (T) contentView_.findViewById(id);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      // attachToRoot is false because the fragment manager adds the returned view to the container
      // itself.
      contentView_ = inflater.inflate(R.layout.fragment_video_visit_item, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Clearing the view fields stops them holding views that are already destroyed; the next
    // onViewChanged binds them again.
    contentView_ = null;
    provider_display_name = null;
    tv_date = null;
    tv_join_visit = null;
    tv_time = null;
    iv_provider_profile = null;
    visit_card_refresh_layout = null;
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
    injectFragmentArguments_();
    apiManager = ApiManager_.getInstance_(getActivity());
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Runs after the superclass hook, so afterViews sees a fully created view with the fields
    // bound.
    onViewChangedNotifier_.notifyViewChanged((HasViews) this);
  }

  public static FragmentBuilder_ builder() {
    return new FragmentBuilder_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    provider_display_name = ((TextView) hasViews.internalFindViewById(R.id.provider_display_name));
    tv_date = ((TextView) hasViews.internalFindViewById(R.id.tv_date));
    tv_join_visit = ((TextView) hasViews.internalFindViewById(R.id.tv_join_visit));
    tv_time = ((TextView) hasViews.internalFindViewById(R.id.tv_time));
    iv_provider_profile = ((ImageView) hasViews.internalFindViewById(R.id.iv_provider_profile));
    visit_card_refresh_layout = ((SwipeRefreshLayout) hasViews.internalFindViewById(R.id.visit_card_refresh_layout));
    // Guarded because the lookup returns null when the layout has no view with this id.
    if (tv_join_visit != null) {
      tv_join_visit.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          VideoVisitItemFragment_.this.JoinVisit();
        }
      });
    }
    afterViews();
  }

  private void injectFragmentArguments_() {
    Bundle args = getArguments();
    if (args != null) {
      // Without the key, patientAppointment keeps whatever value it already had.
      if (args.containsKey(PATIENT_APPOINTMENT_ARG)) {
        patientAppointment = args.getParcelable(PATIENT_APPOINTMENT_ARG);
      }
    }
  }

  public static class FragmentBuilder_
      extends FragmentBuilder<FragmentBuilder_, VideoVisitItemFragment> {


    @Override
    public VideoVisitItemFragment build() {
      // The concrete subclass is built so that argument injection and view binding happen, even
      // though callers receive the base type.
      VideoVisitItemFragment_ fragment_ = new VideoVisitItemFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }

    public FragmentBuilder_ patientAppointment(Appointment patientAppointment) {
      // Stored under the same key that injectFragmentArguments_ reads back.
      args.putParcelable(PATIENT_APPOINTMENT_ARG, patientAppointment);
      return this;
    }

  }

}
