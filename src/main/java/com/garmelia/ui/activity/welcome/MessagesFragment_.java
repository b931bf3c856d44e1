/*
 * Attaches a layout and lifecycle hooks to MessagesFragment. onCreateView prefers a view returned
 * by the base class and falls back to inflating fragment_welcome_messages. Either way the view is
 * stored in contentView_ and returned. onCreate temporarily installs onViewChangedNotifier_ as the
 * current notifier around init_ and super.onCreate, then restores whichever notifier was current
 * before. onViewCreated fires onViewChangedNotifier_ once the view exists. Callers obtain
 * instances through builder().build(), which copies in the builder's argument bundle.
 */
package com.garmelia.ui.activity.welcome;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garmelia.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MessagesFragment_ extends MessagesFragment
    implements HasViews
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public MessagesFragment_()
    {
    }

    public static FragmentBuilder_ builder()
    {
        return new FragmentBuilder_();
    }

    private void init_(Bundle bundle)
    {
    }

    public <T extends View> T internalFindViewById(int i)
    {
        // When no view exists yet, or it has been destroyed, the lookup returns null rather than
        // throwing.
        if (contentView_ == null)
        {
            return null;
        } else
        {
            return (T)contentView_.findViewById(i);
        }
    }

    public void onCreate(Bundle bundle)
    {
        OnViewChangedNotifier onviewchangednotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(onviewchangednotifier);
    }

    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        contentView_ = super.onCreateView(layoutinflater, viewgroup, bundle);
        if (contentView_ == null)
        {
            contentView_ = layoutinflater.inflate(R.layout.fragment_welcome_messages, viewgroup, false);
        }
        return contentView_;
    }

    public void onDestroyView()
    {
        super.onDestroyView();
        // Releases the old view so lookups return null until a new view is created.
        contentView_ = null;
    }

    public void onViewCreated(View view, Bundle bundle)
    {
        super.onViewCreated(view, bundle);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, MessagesFragment>
    {

        public MessagesFragment build()
        {
            MessagesFragment_ messagesfragment_ = new MessagesFragment_();
            messagesfragment_.setArguments(args);
            return messagesfragment_;
        }
    }

}
