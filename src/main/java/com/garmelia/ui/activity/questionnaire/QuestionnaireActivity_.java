/*
 * Extends QuestionnaireActivity with the wiring the base class leaves open. It fills the manager
 * singletons, reads the patient case and questionnaire from intent extras, binds layout views and
 * click handlers, and then calls afterViews. Everything runs from onCreate in this order: the
 * listener is registered, extras are injected, and the layout is set. Setting the layout fires
 * onViewChanged, so afterViews always sees bound views and injected extras. The nested
 * IntentBuilder_ builds the matching intent and starts the screen from a context or a support
 * fragment.
 */
package com.garmelia.ui.activity.questionnaire;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmelia.R;
import com.garmelia.api.Case;
import com.garmelia.api.Questionnaire;
import com.garmelia.bean.AuthManager_;
import com.garmelia.bean.CaseManager_;
import com.garmelia.bean.api.ApiManager_;
import com.garmelia.gcm.SharedMessageNotificationState;
import com.garmelia.ui.activity.provider.ProvidersContainerView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class QuestionnaireActivity_
  extends QuestionnaireActivity
  implements HasViews, OnViewChangedListener
{

  /**
   * These are the extra keys read by injectExtras_. IntentBuilder_ writes the same literal
   * strings, so renaming only one side breaks the hand-off.
   */
  public final static String PATIENT_CASE_EXTRA = "patientCase";
  public final static String QUESTIONNAIRE_EXTRA = "questionnaire";
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The fresh notifier becomes current before init_, so the registerOnViewChangedListener call
    // there attaches this activity to its own notifier. The previous notifier is put back once
    // super.onCreate returns, so this notifier stops collecting registrations.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Setting the layout after injection is what triggers onViewChanged, and through it
    // afterViews.
    setContentView(R.layout.activity_questionnaire);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // This is an unchecked cast: a wrong view type surfaces as a ClassCastException at the
    // caller's cast, not here.
    return ((T) findViewById(id));
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(((OnViewChangedListener) this));
    authManager = AuthManager_.getInstance_(this);
    apiManager = ApiManager_.getInstance_(this);
    caseManager = CaseManager_.getInstance_(this);
    notificationHolder = SharedMessageNotificationState.getInstance(this);
    injectExtras_();
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Every setContentView overload notifies, so setting the layout again rebinds the view fields
    // and runs afterViews again.
    this.onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    this.onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    this.onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
  }

  /**
   * Callers chain patientCase and questionnaire on the returned builder, then start it.
   */
  public static QuestionnaireActivity_.IntentBuilder_ intent(Context context) {
    return new QuestionnaireActivity_.IntentBuilder_(context);
  }

  public static QuestionnaireActivity_.IntentBuilder_ intent(Fragment fragment) {
    return new QuestionnaireActivity_.IntentBuilder_(fragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Views are looked up without null checks; an id missing from the layout leaves its field null
    // for afterViews.
    titleView = ((TextView) hasViews.internalFindViewById(R.id.questionnaire_title));
    subTitleView = ((TextView) hasViews.internalFindViewById(R.id.questionnaire_subtitle));
    toolbarView = hasViews.internalFindViewById(R.id.toolbar);
    descriptionView = ((TextView) hasViews.internalFindViewById(R.id.questionnaire_description));
    triangleImageView = ((ImageView) hasViews.internalFindViewById(R.id.questionnaire_triangle));
    actionContainer = hasViews.internalFindViewById(R.id.questionnaire_action_container);
    providersContainerView = ((ProvidersContainerView) hasViews.internalFindViewById(R.id.providers_container));
    View view_qtestionnaire_restart = hasViews.internalFindViewById(R.id.questionnaire_restart_btn);
    View view_success = hasViews.internalFindViewById(R.id.questionnaire_submit_btn);
    // Both buttons are optional: if the layout lacks either id, that click handler is simply not
    // installed.
    if (view_qtestionnaire_restart!= null) {
      view_qtestionnaire_restart.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          onQuestionnaireRestart();
        }
      });
    }
    if (view_success!= null) {
      view_success.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          onQuestionnaireSubmit();
        }
      });
    }
    afterViews();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      // The toolbar home button goes to onUp and is consumed; every other item falls through to
      // the superclass.
      case android.R.id.home:
        onUp();
        return true;
    }
    return super.onOptionsItemSelected(item);
  }

  private void injectExtras_() {
    Bundle extras_ = getIntent().getExtras();
    // With no extras bundle, both fields keep their current values. An absent key likewise leaves
    // its field untouched, so a later setIntent without that key keeps the old value.
    if (extras_!= null) {
      if (extras_.containsKey(QuestionnaireActivity_.PATIENT_CASE_EXTRA)) {
        patientCase = ((Case) extras_.getParcelable(QuestionnaireActivity_.PATIENT_CASE_EXTRA));
      }
      if (extras_.containsKey(QuestionnaireActivity_.QUESTIONNAIRE_EXTRA)) {
        questionnaire = ((Questionnaire) extras_.getParcelable(QuestionnaireActivity_.QUESTIONNAIRE_EXTRA));
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    // Re-reads the extras so that patientCase and questionnaire follow the new intent.
    super.setIntent(newIntent);
    injectExtras_();
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<QuestionnaireActivity_.IntentBuilder_> {

    private Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, QuestionnaireActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      super(fragment.getActivity(), QuestionnaireActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // A fragment starts the activity itself, so the result returns to that fragment. An Activity
      // context goes through ActivityCompat with lastOptions. Any other context cannot receive a
      // result, so requestCode is dropped and a plain start is made.
      if (fragmentSupport_!= null) {
        fragmentSupport_.startActivityForResult(intent, requestCode);
      } else {
        if (context instanceof Activity) {
          ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
        } else {
          context.startActivity(intent);
        }
      }
      return new PostActivityStarter(context);
    }

    public QuestionnaireActivity_.IntentBuilder_ patientCase(Case patientCase) {
      // The Case is cast to Parcelable, so it must implement that interface to be stored as this
      // extra.
      return ((QuestionnaireActivity_.IntentBuilder_) super.extra("patientCase", ((Parcelable) patientCase)));
    }

    public QuestionnaireActivity_.IntentBuilder_ questionnaire(Questionnaire questionnaire) {
      // Stored under the same key that injectExtras_ reads back into the questionnaire field.
      return ((QuestionnaireActivity_.IntentBuilder_) super.extra("questionnaire", ((Parcelable) questionnaire)));
    }

  }

}
