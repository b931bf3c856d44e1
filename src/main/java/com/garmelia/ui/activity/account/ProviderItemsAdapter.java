/*
 * Feeds the provider details screen with a fixed list of rows built from one Provider. setProvider
 * stores the provider and rebuilds the rows through itemsChanged, which replaces the base
 * adapter's items and refreshes the whole list. getItemViewType maps the two local row kinds to
 * their own type codes, and onCreateViewHolder turns those codes into matching holders. Every
 * other row, such as a divider, is handed back to the base adapter. The phone row's button calls
 * the adapter's current provider.
 */
package com.garmelia.ui.activity.account;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmelia.R;
import com.garmelia.api.Provider;
import com.garmelia.ui.widget.RecyclerAdapter;
import com.garmelia.utils.AndroidUtils;

import java.util.ArrayList;
import java.util.List;

class ProviderItemsAdapter
    extends AccountItemsAdapter
{

    private static final int TYPE_ITEM_PROVIDER_DETAILS = 102;
    private static final int TYPE_ITEM_PHONE = 101;

    private Provider provider;

    ProviderItemsAdapter(AccountBaseActivity activity, View saveButton, Provider provider) {
        super(activity, saveButton);
        setProvider(provider);
    }

    /**
     * May be called again at any time; each call discards the old rows and redraws everything.
     */
    public void setProvider(Provider provider) {
        this.provider = provider;
        itemsChanged();
    }

    @Override
    protected void itemsChanged()
    {
        List<AccountItem> newItems = new ArrayList<>();

        // A null provider leaves the list empty. Otherwise it holds four rows in order: the
        // details header, a divider, a read-only phone row labelled with the provider_phone
        // string, and a closing divider built with false.
        if (provider != null) {
            newItems.add(new ProviderDetailsItem(provider));
            newItems.add(new DividerItem());

            newItems.add(new PhoneItem(activity.getString(R.string.provider_phone), provider.getContactPhoneNumber()));

            newItems.add(new DividerItem(false));
        }
        replaceAll(newItems);
        // A full refresh, since the whole list is rebuilt rather than edited item by item.
        notifyDataSetChanged();
    }

    @Override
    protected void saveItem(AccountItem item)
    {

    }

    @Override
    public int getItemViewType(int position) {
        AccountItem item = getItem(position);
        if (item instanceof ProviderDetailsItem) {
            return TYPE_ITEM_PROVIDER_DETAILS;
        }
        if (item instanceof PhoneItem) {
            return TYPE_ITEM_PHONE;
        }

        return super.getItemViewType(position);
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_ITEM_PHONE:
                return new PhoneItemHolder(parent);
            case TYPE_ITEM_PROVIDER_DETAILS:
                return new ProviderDetailsItemHolder(parent);
        }

        return super.onCreateViewHolder(parent, viewType);
    }

    private static class ProviderDetailsItem
        extends AccountItem
    {
        private final Provider provider;

        ProviderDetailsItem(Provider provider) {
            this.provider = provider;
        }
    }

    private static class PhoneItem
        extends ReadOnlyItem
    {

        PhoneItem(String hint, String value)
        {
            super(hint, value);
        }

    }

    private class PhoneItemHolder
        extends ItemViewHolder
    {
        PhoneItemHolder(ViewGroup itemView)
        {
            super(itemView);
        }

        @Override
        public void onBindViewHolder(AccountItem item, RecyclerAdapter adapter)
        {
            super.onBindViewHolder(item, adapter);

            // The edit button is reused as a call button: it is always shown, and it gets a phone
            // icon when it is an ImageButton.
            AndroidUtils.show(editButton);

            if (editButton instanceof ImageButton) {
                ((ImageButton) editButton).setImageResource(R.drawable.ic_phone);
            }

            // The click reads the adapter's provider at tap time, not a provider bound to this
            // row, so after setProvider it calls the new provider.
            editButton.setOnClickListener(v -> AndroidUtils.callProvider(getOuter().activity, getOuter().provider));
        }

        private ProviderItemsAdapter getOuter()
        {
            return ProviderItemsAdapter.this;
        }
    }

    private class ProviderDetailsItemHolder
        extends RecyclerViewHolder
    {
        /**
         * Field initialisers run after the super constructor, which receives the row layout, so
         * getItemView can be queried here.
         */
        private ImageView photo = (ImageView) AndroidUtils.findView(getItemView(), R.id.provider_image);
        private TextView name = (TextView) AndroidUtils.findView(getItemView(), R.id.provider_name);
        private TextView institution = (TextView) AndroidUtils.findView(getItemView(), R.id.provider_institution);

        ProviderDetailsItemHolder(ViewGroup container)
        {
            super(activity, container, R.layout.include_provider_details_item);
        }

        @Override
        public void onBindViewHolder(AccountItem item, RecyclerAdapter adapter)
        {
            ProviderDetailsItem providerDetailsItem = (ProviderDetailsItem) item;
            // The photo is requested only for a non-empty URI, and the institution line is only
            // written when an institution exists.
            if (!TextUtils.isEmpty(providerDetailsItem.provider.getProfilePhotoURI())) {
                apiManager.loadProfilePhoto(photo, providerDetailsItem.provider.getProfilePhotoURI());
            }

            if (providerDetailsItem.provider.getInstitution() != null) {
                institution.setText(providerDetailsItem.provider.getInstitution().getName());
            }

            // The name is the first and last name joined by a space; for example, "Ann" and "Lee"
            // give "Ann Lee".
            name.setText(providerDetailsItem.provider.getFirstName() + " " + providerDetailsItem.provider.getLastName());
        }
    }
}
