/*
 * Wires ChooseCaseActivity to its layout and launch extras. onCreate installs a private
 * view-change notifier, and init_ registers this activity on it, assigns authManager and reads the
 * extras. onCreate then restores the previous notifier and inflates the layout. Setting the
 * content view fires the notifier, so onViewChanged binds every view field, attaches the
 * action-button click and finally calls afterViews. Callers start the screen through
 * IntentBuilder_, which writes the patient, provider and medication extras under the same keys
 * injectExtras_ reads.
 */
package com.garmelia.ui.activity.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmelia.R;
import com.garmelia.api.Patient;
import com.garmelia.api.Provider;
import com.garmelia.bean.AuthManager_;

import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChooseCaseActivity_
    extends ChooseCaseActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * These keys are shared by IntentBuilder_ when writing and by injectExtras_ when reading;
     * changing one side alone makes the value silently disappear.
     */
    public final static String PATIENT_EXTRA = "patient";
    public final static String SELECTED_PROVIDER_EXTRA = "selectedProvider";
    public final static String IS_MEDICATION_EXTRA = "isMedication";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this activity's own notifier makes the listener registration in init_ land
        // on onViewChangedNotifier_, which setContentView fires later; the previous notifier is
        // put back before the layout is inflated.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the extras and authManager are already set when the
        // superclass's creation runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating here triggers onViewChanged, so afterViews sees bound views and injected
        // extras.
        setContentView(R.layout.activity_choose_case);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        authManager = AuthManager_.getInstance_(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload re-runs the binding in onViewChanged, including afterViews,
        // so setting content a second time builds a new adapter.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The layout must contain all these ids: apart from actionButton, the bound fields are
        // used in afterViews without null checks.
        mainContainer = hasViews.internalFindViewById(R.id.main_container);
        titleView = ((TextView) hasViews.internalFindViewById(R.id.choose_case_title));
        newCaseItemView = ((TextView) hasViews.internalFindViewById(R.id.choose_case_item));
        containerView = hasViews.internalFindViewById(R.id.choose_case_list);
        actionContainer = hasViews.internalFindViewById(R.id.choose_case_action_container);
        actionButton = ((TextView) hasViews.internalFindViewById(R.id.action_btn));
        shadowTopView = hasViews.internalFindViewById(R.id.choose_case_shadow_top);
        shadowBottomView = hasViews.internalFindViewById(R.id.choose_case_shadow_bottom);
        if (actionButton!= null) {
            actionButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onActionButton();
                }

            }
            );
        }
        // Called last so afterViews can use every field bound above.
        afterViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean _handled = true;
        int selectedItemId = item.getItemId();
        switch (selectedItemId) {
            // The toolbar's home button is routed to onUp and reported as handled; any other item
            // falls through to the superclass.
            case android.R.id.home:
                onUp();
                break;
            default:
                _handled = super.onOptionsItemSelected(item);
                break;
        }
        return _handled;
    }

    /**
     * Only keys that are present overwrite fields, so missing extras leave patient and
     * selectedProvider null and isMedication false; a null bundle skips injection entirely.
     */
    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(PATIENT_EXTRA)) {
                patient = ((Patient) extras_.getParcelable(PATIENT_EXTRA));
            }
            if (extras_.containsKey(SELECTED_PROVIDER_EXTRA)) {
                selectedProvider = ((Provider) extras_.getParcelable(SELECTED_PROVIDER_EXTRA));
            }
            if (extras_.containsKey(IS_MEDICATION_EXTRA)) {
                isMedication = extras_.getBoolean(IS_MEDICATION_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A replacement intent refreshes these fields only; the views and the adapter set up in
        // afterViews are not rebuilt here.
        injectExtras_();
    }

    public static class IntentBuilder_
        extends org.androidannotations.api.builder.ActivityIntentBuilder<IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ChooseCaseActivity_.class);
        }

        /**
         * The fragment must be attached, because its getActivity() supplies the context the intent
         * is built with.
         */
        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ChooseCaseActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launching through the fragment delivers the result to the fragment. An Activity
            // context receives it through ActivityCompat with any stored options. Any other
            // context can only start the activity, so no result comes back.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    android.support.v4.app.ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Passing null still stores the key, so injectExtras_ finds it and sets patient to null.
         */
        public IntentBuilder_ patient(Patient patient) {
            return ((IntentBuilder_) super.extra(PATIENT_EXTRA, ((Parcelable) patient)));
        }

        public IntentBuilder_ selectedProvider(Provider selectedProvider) {
            return ((IntentBuilder_) super.extra(SELECTED_PROVIDER_EXTRA, ((Parcelable) selectedProvider)));
        }

        public IntentBuilder_ isMedication(boolean isMedication) {
            return ((IntentBuilder_) super.extra(IS_MEDICATION_EXTRA, isMedication));
        }

    }

}
