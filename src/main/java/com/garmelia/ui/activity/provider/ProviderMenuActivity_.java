/*
 * Concrete menu activity that binds the views, click handlers and intent extras for
 * ProviderMenuActivity, and offers a builder for starting it. onCreate registers this object with
 * its own view-change notifier and injects the extras, runs the parent onCreate, then sets the
 * layout. Setting any content view fires onViewChanged, which looks up the views, attaches click
 * listeners that call the parent's action methods, and finally calls afterViews. Because extras
 * are injected before the layout is set, afterViews sees them. The nested builder writes extras
 * under the key constants declared here, and injectExtras_ reads them back under the same keys.
 */
package com.garmelia.ui.activity.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmelia.R;
import com.garmelia.api.Case;
import com.garmelia.api.Provider;
import com.garmelia.bean.AuthManager_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProviderMenuActivity_
  extends ProviderMenuActivity
  implements HasViews, OnViewChangedListener
{
  /**
   * Per-instance notifier holding this activity's view-change listener; every setContentView
   * overload fires it.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Installs this instance's notifier as the current one while init_ registers listeners, then
    // restores the previous one, so the registration lands only on this activity.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Setting the layout triggers onViewChanged and so afterViews, by which point the extras are
    // already injected.
    setContentView(R.layout.activity_provider_menu);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Unchecked cast: the type the caller expects must match the view in the layout.
    return ((T) findViewById(id));
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // Fills the inherited authManager field before the parent onCreate runs.
    authManager = AuthManager_.getInstance_(this);

    injectExtras_();
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static IntentBuilder_ intent(Context context) {
    return new IntentBuilder_(context);
  }

  public static IntentBuilder_ intent(Fragment fragment) {
    return new IntentBuilder_(fragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // A lookup yields null if the layout lacks that id; listeners go only on views that were
    // found, but afterViews uses all of them.
    containerView = hasViews.internalFindViewById(R.id.provider_menu_container);
    itemsContainerView = hasViews.internalFindViewById(R.id.provider_menu_items_container);
    triangleContainerView = hasViews.internalFindViewById(R.id.provider_menu_triangle_container);
    callTextView = ((TextView) hasViews.internalFindViewById(R.id.provider_action_call));
    sendView = hasViews.internalFindViewById(R.id.provider_action_send);
    refillView = hasViews.internalFindViewById(R.id.provider_action_refill);
    if (containerView != null) {
      containerView.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          ProviderMenuActivity_.this.onContainerClick();
        }

      });
    }
    if (sendView != null) {
      sendView.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          ProviderMenuActivity_.this.onSend();
        }

      });
    }
    if (refillView != null) {
      refillView.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          ProviderMenuActivity_.this.onRefillRx();
        }

      });
    }
    if (callTextView != null) {
      callTextView.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          ProviderMenuActivity_.this.onCall();
        }

      });
    }
    // Runs last, so afterViews sees the bound views and their listeners.
    afterViews();
  }

  /**
   * A missing extra leaves its field untouched: references stay null and flags stay false, so
   * those flags disable nothing.
   */
  private void injectExtras_() {
    Bundle extras_ = getIntent().getExtras();
    if (extras_!= null) {
      if (extras_.containsKey(ERASE_RECT_EXTRA)) {
        this.eraseRect = ((Rect) extras_.getParcelable(ERASE_RECT_EXTRA));
      }
      if (extras_.containsKey(PATIENT_CASE_EXTRA)) {
        this.patientCase = ((Case) extras_.getParcelable(PATIENT_CASE_EXTRA));
      }
      if (extras_.containsKey(PROVIDER_EXTRA)) {
        this.provider = ((Provider) extras_.getParcelable(PROVIDER_EXTRA));
      }
      if (extras_.containsKey(DISABLE_SEND_MESSAGE_EXTRA)) {
        this.disableSendMessage = extras_.getBoolean(DISABLE_SEND_MESSAGE_EXTRA);
      }
      if (extras_.containsKey(DISABLE_REFILL_RX_EXTRA)) {
        this.disableRefillRx = extras_.getBoolean(DISABLE_REFILL_RX_EXTRA);
      }
    }
  }

  /**
   * Re-reading the extras keeps the fields in step with a replaced intent; the views are not set
   * up again.
   */
  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    injectExtras_();
  }

  /**
   * Keys shared by the builder methods below and by injectExtras_.
   */
  public final static String ERASE_RECT_EXTRA = "eraseRect";

  public final static String PATIENT_CASE_EXTRA = "patientCase";

  public final static String PROVIDER_EXTRA = "provider";

  public final static String DISABLE_SEND_MESSAGE_EXTRA = "disableSendMessage";

  public final static String DISABLE_REFILL_RX_EXTRA = "disableRefillRx";

  public static class IntentBuilder_
    extends ActivityIntentBuilder<IntentBuilder_>
  {

    private Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, ProviderMenuActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      super(fragment.getActivity(), ProviderMenuActivity_.class);
      fragmentSupport_ = fragment;
    }

    /**
     * Starts from the fragment when the builder was made from one, otherwise from an Activity
     * context with the request code; a non-Activity context can only start plainly, so no result
     * comes back.
     */
    @Override
    public PostActivityStarter startForResult(int requestCode) {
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

    public IntentBuilder_ eraseRect(Rect eraseRect) {
      return super.extra(ERASE_RECT_EXTRA, eraseRect);
    }

    public IntentBuilder_ patientCase(Case patientCase) {
      // Case and Provider are cast to Parcelable, so both types must implement it for this call to
      // succeed.
      return super.extra(PATIENT_CASE_EXTRA, ((Parcelable) patientCase));
    }

    public IntentBuilder_ provider(Provider provider) {
      return super.extra(PROVIDER_EXTRA, ((Parcelable) provider));
    }

    public IntentBuilder_ disableSendMessage(boolean disableSendMessage) {
      return super.extra(DISABLE_SEND_MESSAGE_EXTRA, disableSendMessage);
    }

    public IntentBuilder_ disableRefillRx(boolean disableRefillRx) {
      return super.extra(DISABLE_REFILL_RX_EXTRA, disableRefillRx);
    }

  }

}
