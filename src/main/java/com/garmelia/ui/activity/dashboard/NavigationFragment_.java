/*
 * Wires NavigationFragment to the AndroidAnnotations runtime: during onCreate it installs its own
 * OnViewChangedNotifier, registers itself and fetches the AuthManager_, ApiManager_ and
 * ProfilePhotoUploader_ instances. onCreateView inflates fragment_navigation unless the superclass
 * returns a view, and onViewCreated triggers onViewChanged, which looks up the views, attaches
 * click listeners and finally calls afterViews. onDestroyView clears every view reference so the
 * next view cycle binds fresh ones. FragmentBuilder_ creates instances carrying arguments.
 */
package com.garmelia.ui.activity.dashboard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmelia.R;
import com.garmelia.bean.AuthManager_;
import com.garmelia.bean.api.ApiManager_;
import com.garmelia.ui.activity.account.ProfilePhotoUploader_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NavigationFragment_
    extends NavigationFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers this fragment with whichever notifier is current, so this instance's
        // notifier is swapped in first and the previous one restored afterwards; init_ also runs
        // before super.onCreate, so the collaborators exist during the base class's onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when no view is held, that is before onCreateView or after onDestroyView.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view supplied by the superclass wins; the layout is inflated only when it returns
        // null, with attachToRoot false because the framework adds the returned view to container
        // itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_navigation, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        progressContainer = null;
        logoutButton = null;
        progressText = null;
        menuUserAvatar = null;
        menuUserName = null;
        providerDirectory = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        authManager = AuthManager_.getInstance_(getActivity());
        apiManager = ApiManager_.getInstance_(getActivity());
        profilePhotoUploader = ProfilePhotoUploader_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Invokes onViewChanged for the listener registered in init_, so view binding and
        // afterViews repeat for each newly created view.
        onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    /**
     * The Fragment builder, used to instantiate or create a new instantiated fragment.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup yields null if the id is absent from the layout; listeners are attached only to
        // views that were found.
        progressContainer = ((View) hasViews.internalFindViewById(R.id.progress_container));
        logoutButton = ((View) hasViews.internalFindViewById(R.id.navigation_logout));
        progressText = ((TextView) hasViews.internalFindViewById(R.id.progress_text));
        menuUserAvatar = ((ImageView) hasViews.internalFindViewById(R.id.menu_user_avatar));
        menuUserName = ((TextView) hasViews.internalFindViewById(R.id.menu_user_name));
        providerDirectory = ((LinearLayout) hasViews.internalFindViewById(R.id.navigation_provider_directory));
        View avatarClickArea = hasViews.internalFindViewById(R.id.menu_user_avatar_click_area);
        if (logoutButton!= null) {
            logoutButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NavigationFragment_.this.onLogoutClick();
                }

            }
            );
        }
        if (avatarClickArea!= null) {
            avatarClickArea.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NavigationFragment_.this.onUserAvatarClick();
                }

            }
            );
        }
        if (providerDirectory!= null) {
            providerDirectory.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NavigationFragment_.this.onGotoProviderDirectoryClicked();
                }

            }
            );
        }
        // Called last so afterViews sees every view field assigned.
        afterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, NavigationFragment>
    {


        @Override
        public NavigationFragment build() {
            // Always builds the NavigationFragment_ subclass, since only it performs the injection
            // and view binding; args come from the FragmentBuilder base.
            NavigationFragment_ fragment_ = new NavigationFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
