/*
 * Lists providers as tappable rows separated by dividers. setProvidersList stores the list,
 * treating null as empty, and itemsChanged rebuilds every row from it before a full refresh. Each
 * provider row reports its own view type, so onCreateViewHolder creates a ProviderItemsHolder for
 * it, while dividers fall through to the base adapter. Tapping an active provider's row passes
 * that provider to the onClickAction supplied by the owning activity.
 */
package com.garmelia.ui.activity.account;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmelia.R;
import com.garmelia.api.Provider;
import com.garmelia.model.RelationshipStatus;
import com.garmelia.ui.widget.RecyclerAdapter;
import com.garmelia.utils.AndroidUtils;

import rx.functions.Action1;

import java.util.ArrayList;
import java.util.List;

class ProvidersItemsAdapter
    extends AccountItemsAdapter
{

    private static final int TYPE_ITEM_PROVIDER = 101;
    /**
     * Callback from the owning activity, run with the tapped provider; only the rows of active
     * providers are wired to it.
     */
    private final Action1<Provider> onClickAction;

    private List<Provider> providers;

    ProvidersItemsAdapter(AccountBaseActivity activity, View saveButton, List<Provider> providers,
            Action1<Provider> onClickAction)
    {
        super(activity, saveButton);
        this.onClickAction = onClickAction;
        setProvidersList(providers);
    }

    public void setProvidersList(List<Provider> providers) {
        // Null becomes an empty list, so itemsChanged never sees a null list after this setter.
        if (providers == null) {
            this.providers = new ArrayList<>();
        } else {
            this.providers = providers;
        }
        itemsChanged();
    }

    @Override
    protected void itemsChanged()
    {
        List<AccountItem> newItems = new ArrayList<>();

        if (providers != null) {
            // Dividers go only between providers, plus one closing divider(false) at the end. For
            // example, three providers give P, D, P, D, P and then the closing divider, six rows
            // in all; an empty list gives just the closing divider.
            for (int i = 0; i < providers.size(); i++) {
                newItems.add(new ProviderItem(providers.get(i)));
                if (i != providers.size() - 1) {
                    newItems.add(new DividerItem());
                }
            }

            newItems.add(new DividerItem(false));
        }

        replaceAll(newItems);
        notifyDataSetChanged();
    }

    @Override
    protected void saveItem(AccountItem item)
    {
    }

    @Override
    public int getItemViewType(int position) {
        AccountItem item = getItem(position);
        if (item instanceof ProviderItem) {
            return TYPE_ITEM_PROVIDER;
        }
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM_PROVIDER) {
            return new ProviderItemsHolder(parent);
        }

        return super.onCreateViewHolder(parent, viewType);
    }

    private static class ProviderItem
        extends AccountItem
    {
        private final Provider provider;

        ProviderItem(Provider provider) {
            this.provider = provider;
        }
    }

    private class ProviderItemsHolder
        extends RecyclerViewHolder
    {
        private ImageView photo = (ImageView) AndroidUtils.findView(getItemView(), R.id.provider_image);
        private TextView institution = (TextView) AndroidUtils.findView(getItemView(), R.id.provider_institution);
        private TextView name = (TextView) AndroidUtils.findView(getItemView(), R.id.provider_name);

        ProviderItemsHolder(ViewGroup container)
        {
            super(activity, container, R.layout.include_provider_item);
        }

        @Override
        public void onBindViewHolder(AccountItem item, RecyclerAdapter adapter)
        {
            ProviderItem providerItem = (ProviderItem) item;
            if (!TextUtils.isEmpty(providerItem.provider.getProfilePhotoURI())) {
                apiManager.loadProfilePhoto(photo, providerItem.provider.getProfilePhotoURI());
            }

            // The institution text is cleared when there is none, because holders are reused and
            // would otherwise keep an earlier row's text.
            if (providerItem.provider.getInstitution() != null) {
                institution.setText(providerItem.provider.getInstitution().getName());
            } else {
                institution.setText(null);
            }

            name.setText(providerItem.provider.getDisplayName());

            RelationshipStatus currentStatus = providerItem.provider.getStatus(activity);
            // Only ACTIVE providers are tappable. For others the listener is removed, so a reused
            // row does not keep an earlier provider's action.
            if (currentStatus == RelationshipStatus.ACTIVE) {
                getItemView().setOnClickListener(v -> getOuter().onClickAction.call(providerItem.provider));
            } else {
                getItemView().setOnClickListener(null);
            }

            if (currentStatus != RelationshipStatus.ACTIVE) {
                // setText above resets the name on each bind, so the suffix is appended exactly
                // once, e.g. "Ann Lee (Deactivated)".
                name.append(" (Deactivated)");
            }
        }

        private ProvidersItemsAdapter getOuter()
        {
            return ProvidersItemsAdapter.this;
        }
    }

}
