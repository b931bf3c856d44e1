/*
 * Builds the drawer's menu as a RecyclerView adapter: a fixed list alternating DividerItem rows
 * and NavigationItem rows, each menu row holding a resolved string and a Runnable that starts an
 * activity. The constructor finds navigation_items_list in the given parent, attaches a
 * LinearLayoutManager and itself, then fills the list. Clicks go through onItemClick, which hands
 * the Runnable to a NavigationListener parent instead of running it. setEnabled toggles the
 * RecyclerView and rebuilds the rows.
 */
package com.garmelia.ui.activity.dashboard;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmelia.R;
import com.garmelia.ui.activity.account.ProfileActivity_;
import com.garmelia.ui.activity.account.ProvidersListActivity_;
import com.garmelia.ui.activity.account.SettingsActivity_;
import com.garmelia.ui.activity.account.SupportScreenActivity_;
import com.garmelia.ui.activity.base.BaseActivity;
import com.garmelia.ui.widget.RecyclerAdapter;
import com.garmelia.utils.AndroidUtils;

import java.util.ArrayList;
import java.util.List;

public class NavigationItemsAdapter extends RecyclerAdapter<NavigationItemsAdapter.NavigationItem> {
    private static final int TYPE_DIVIDER = 0;
    private static final int TYPE_ITEM = 1;
    final NavigationFragment fragment;
    final BaseActivity activity;
    final RecyclerView recyclerView;

    public NavigationItemsAdapter(NavigationFragment fragment, View parent) {
        this.activity = fragment.getA();
        this.fragment = fragment;
        recyclerView = (RecyclerView) AndroidUtils.findView(parent, R.id.navigation_items_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(fragment.getActivity()));
        recyclerView.setAdapter(this);
        itemsChanged();
    }

    public void setEnabled(boolean enabled) {
        recyclerView.setEnabled(enabled);
        itemsChanged();
    }

    /**
     * Rebuilds the whole list on each call: nine entries, four menu rows between five dividers,
     * where the first and last dividers have displayMargin false and the three inner ones true.
     * notifyDataSetChanged forces every row to rebind, which is how a setEnabled change reaches
     * the click listeners.
     */
    private void itemsChanged() {
        List<NavigationItem> items = new ArrayList<>();
        items.add(new DividerItem(false));
        items.add(new NavigationItem(R.string.navigation_profile, () -> {
          ProfileActivity_.intent(fragment).start();
        }));
        items.add(new DividerItem());
        items.add(new NavigationItem(R.string.navigation_providers, () -> {
          ProvidersListActivity_.intent(fragment).mode(0).start();
        }));
        items.add(new DividerItem());
        items.add(new NavigationItem(R.string.navigation_settings, () -> {
          SettingsActivity_.intent(fragment).start();
        }));
        items.add(new DividerItem());
        items.add(new NavigationItem(R.string.navigation_support, () -> {
          SupportScreenActivity_.intent(fragment).start();
        }));
        items.add(new DividerItem(false));
        replaceAll(items);
        notifyDataSetChanged();
    }

    private void onItemClick(Runnable onClickAction) {
        // A null action is ignored; a non-null one is passed to onCloseNavigationDrawer of the
        // NavigationListener that AndroidUtils.ifParentOfType locates, rather than being run here.
        if (onClickAction != null) {
            AndroidUtils.ifParentOfType(fragment, NavigationFragment.NavigationListener.class,
                listener -> listener.onCloseNavigationDrawer(onClickAction));
        }
    }

    @Override public int getItemViewType(int position) {
        // Rows are typed by class: DividerItem instances map to TYPE_DIVIDER and any other
        // NavigationItem to TYPE_ITEM.
        NavigationItem item = (NavigationItem) getItem(position);
        if (item instanceof DividerItem) {
            return TYPE_DIVIDER;
        }
        return TYPE_ITEM;
    }


    @Override public RecyclerAdapter<NavigationItem>.RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_DIVIDER: return new DividerViewHolder(parent);
            case TYPE_ITEM: return new NavigationItemHolder(parent);
            default: return new NavigationItemHolder(parent);
        }
    }

    public class NavigationItemHolder extends RecyclerAdapter<NavigationItem>.RecyclerViewHolder {
        private TextView itemName;

        public NavigationItemHolder(ViewGroup parent) {
            super(fragment.getActivity(), parent, R.layout.include_support_item);
            setIsRecyclable(false);
            itemName = (TextView) AndroidUtils.findView(getItemView(), R.id.support_item_name);
        }

        @Override public void onBindViewHolder(NavigationItem item, RecyclerAdapter outerAdapter) {
            itemName.setText(item.name);
            // Rows without an action look disabled; a click listener is attached only while the
            // RecyclerView is enabled, so a bind during loading adds none.
            itemName.setEnabled(item.action != null);
            if (recyclerView.isEnabled()) {
                getItemView().setOnClickListener(view -> outerAdapter().onItemClick(item.action));
            }
        }

        private NavigationItemsAdapter outerAdapter() {
            return NavigationItemsAdapter.this;
        }
    }

    private class DividerViewHolder extends RecyclerAdapter<NavigationItem>.RecyclerViewHolder {
        private final View marginView;

        public DividerViewHolder(ViewGroup parent) {
            super(activity, parent, R.layout.include_profile_item_divider);
            marginView = AndroidUtils.findView(getItemView(), R.id.profile_item_divider_margin);
        }

        @Override public void onBindViewHolder(NavigationItem item, RecyclerAdapter outerAdapter) {
            DividerItem dividerItem = (DividerItem) item;
            // Only the margin view changes: true passes it to AndroidUtils.show2 and false to
            // AndroidUtils.hide, e.g. the first and last dividers from itemsChanged take the hide
            // path.
            if (dividerItem.displayMargin) {
                AndroidUtils.show2(marginView);
            } else {
                AndroidUtils.hide(marginView);
            }
        }
    }

    /**
     * A divider is a NavigationItem with no name or action; the no-argument constructor defaults
     * displayMargin to true.
     */
    class DividerItem extends NavigationItem {
        boolean displayMargin;

        DividerItem() {
            this(true);
        }

        DividerItem(boolean displayMargin) {
            this.displayMargin = displayMargin;
        }
    }

    class NavigationItem {
        String name;
        Runnable action;

        NavigationItem() {}

        NavigationItem(int nameResId, Runnable action) {
            // The label is resolved once, at construction, through the fragment, so the fragment
            // must be attached to its activity at that time.
            this.name = fragment.getString(nameResId);
            this.action = action;
        }
    }
}
