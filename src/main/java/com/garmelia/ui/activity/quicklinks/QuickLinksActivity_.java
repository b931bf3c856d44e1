/*
 * Finishes QuickLinksActivity. onCreate fills authManager and apiManager, copies the url extra,
 * and runs the base onCreate, which reads the deep-link token. It then sets the layout. That binds
 * the visit views, wires the cross button to finished and the join text to JoinVisit, and calls
 * afterViews, which then has both url and token ready to choose from. IntentBuilder_ starts the
 * screen with an optional url.
 */
package com.garmelia.ui.activity.quicklinks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmelia.R;
import com.garmelia.bean.AuthManager_;
import com.garmelia.bean.api.ApiManager_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class QuickLinksActivity_
  extends QuickLinksActivity
  implements HasViews, OnViewChangedListener
{

  /**
   * This key is shared with IntentBuilder_.url; injectExtras_ reads the string back under it.
   */
  public final static String URL_EXTRA = "url";
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // This activity's notifier is current during init_, so the listener registration there lands
    // on it. The previous notifier is restored afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // This must stay after super.onCreate: afterViews, triggered from here, relies on the token
    // read there.
    setContentView(R.layout.activity_quick_links);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Unchecked cast; a wrong view type fails at the caller's cast.
    return ((T) findViewById(id));
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(((OnViewChangedListener) this));
    authManager = AuthManager_.getInstance_(this);
    apiManager = ApiManager_.getInstance_(this);
    injectExtras_();
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // All three overloads notify, so any layout change rebinds the views and reruns afterViews,
    // which issues a fresh API request.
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

  public static QuickLinksActivity_.IntentBuilder_ intent(Context context) {
    return new QuickLinksActivity_.IntentBuilder_(context);
  }

  public static QuickLinksActivity_.IntentBuilder_ intent(Fragment fragment) {
    return new QuickLinksActivity_.IntentBuilder_(fragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    provider_display_name = ((TextView) hasViews.internalFindViewById(R.id.provider_display_name));
    tv_date = ((TextView) hasViews.internalFindViewById(R.id.tv_date));
    tv_join_visit = ((TextView) hasViews.internalFindViewById(R.id.tv_join_visit));
    tv_time = ((TextView) hasViews.internalFindViewById(R.id.tv_time));
    iv_provider_profile = ((ImageView) hasViews.internalFindViewById(R.id.iv_provider_profile));
    View view_iv_cross = hasViews.internalFindViewById(R.id.iv_cross);
    // The close button is optional; without that id, no handler is set and finished cannot be
    // reached from the layout.
    if (view_iv_cross!= null) {
      view_iv_cross.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          finished();
        }
      });
    }
    if (tv_join_visit!= null) {
      // tv_join_visit is bound above, so the same field gets the click handler that JoinVisit
      // uses.
      tv_join_visit.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          JoinVisit();
        }
      });
    }
    // Last step, taken once the views and handlers exist.
    afterViews();
  }

  private void injectExtras_() {
    Bundle extras_ = getIntent().getExtras();
    // An absent bundle or key keeps url at its current value, which is empty by default.
    if (extras_!= null) {
      if (extras_.containsKey(QuickLinksActivity_.URL_EXTRA)) {
        url = extras_.getString(QuickLinksActivity_.URL_EXTRA);
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    // Refreshes url from the new intent; the token read in onCreate is not refreshed here.
    super.setIntent(newIntent);
    injectExtras_();
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<QuickLinksActivity_.IntentBuilder_> {

    private Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, QuickLinksActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      super(fragment.getActivity(), QuickLinksActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // A fragment receives the result itself, and an Activity context uses ActivityCompat. Any
      // other context gets a plain start that ignores requestCode.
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

    public QuickLinksActivity_.IntentBuilder_ url(String url) {
      // A null or empty url leaves the token parsed in onCreate in use, because afterViews checks
      // it with TextUtils.isEmpty.
      return ((QuickLinksActivity_.IntentBuilder_) super.extra("url", url));
    }

  }

}
