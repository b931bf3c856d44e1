/*
 * Lists four tappable support entries separated by dividers, each bound to an action of a support
 * helper that itemsChanged creates with the activity on its first call and then reuses.
 * getItemViewType marks the entries with their own type so that onCreateViewHolder gives them a
 * holder. The holder shows the entry's string and runs its action on tap. The entries hold no
 * editable value, so saveItem does nothing.
 */
package com.garmelia.ui.activity.account;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmelia.R;
import com.garmelia.ui.widget.HaleSupportHelper;
import com.garmelia.ui.widget.RecyclerAdapter;
import com.garmelia.utils.AndroidUtils;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action0;

public class SupportItemsAdapter extends AccountItemsAdapter {

  private static final int TYPE_ITEM_SUPPORT = 101;

  /**
   * Created on the first itemsChanged and reused afterwards, so every rebuild binds its entries to
   * the same helper.
   */
  private HaleSupportHelper haleSupportHelper;

  public SupportItemsAdapter(AccountBaseActivity accountBaseActivity, View recyclerView) {
    super(accountBaseActivity, recyclerView);
  }

  @Override
  protected void itemsChanged() {
    final List<AccountItem> items = new ArrayList<>();

    if (haleSupportHelper == null) {
      haleSupportHelper = new HaleSupportHelper(activity);
    }
    // Method references bind each entry to the helper's action now; the action runs only when the
    // row is tapped.
    items.add(new SupportItem(R.string.support_faq, haleSupportHelper::openFaq));
    items.add(new DividerItem());
    items.add(new SupportItem(R.string.support_contact_us, haleSupportHelper::contactHaleForSupport));
    items.add(new DividerItem());
    items.add(new SupportItem(R.string.support_tos, haleSupportHelper::openTermsOfServices));
    items.add(new DividerItem());
    items.add(new SupportItem(R.string.support_update_app, haleSupportHelper::openHaleUpdate));
    // The last divider uses the false variant, while the inner three use the default.
    items.add(new DividerItem(false));

    replaceAll(items);
    notifyDataSetChanged();
  }

  @Override
  protected void saveItem(AccountItem value) {
    // do nothing
  }

  @Override
  public int getItemViewType(int position) {
    final AccountItem accountItem = getItem(position);

    // Only SupportItem rows get type 101; the dividers use the parent's view types and holders.
    if (accountItem instanceof SupportItem) {
      return TYPE_ITEM_SUPPORT;
    } else {
      return super.getItemViewType(position);
    }
  }

  @Override
  public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    switch (viewType) {
      case TYPE_ITEM_SUPPORT:
        return new SupportItemsHolder(parent);
      default:
        return super.onCreateViewHolder(parent, viewType);
    }
  }

  public static class SupportItem extends AccountItem {

    /**
     * A string resource id, not text; the holder passes it to TextView.setText.
     */
    private final int stringId;
    private final Action0 onClick;

    public SupportItem(int stringId, Action0 onClick) {
      this.stringId = stringId;
      this.onClick = onClick;
    }

    public void onClick() {
      // A null action makes the row do nothing when tapped.
      if (onClick != null) {
        onClick.call();
      }
    }
  }

  public class SupportItemsHolder extends RecyclerViewHolder {

    private TextView itemName;

    public SupportItemsHolder(ViewGroup parent) {
      super(SupportItemsAdapter.this.activity, parent, R.layout.include_support_item);

      itemName = (TextView) AndroidUtils.findView(getItemView(), R.id.support_item_name);
    }

    @Override
    public void onBindViewHolder(AccountItem accountItem, RecyclerAdapter adapter) {
      // The cast relies on onCreateViewHolder handing this holder only to type 101, which only
      // SupportItem rows produce.
      final SupportItem supportItem = (SupportItem) accountItem;

      itemName.setText(supportItem.stringId);

      // The whole row is clickable, not only the label.
      getItemView().setOnClickListener(v -> supportItem.onClick());
    }

  }
}
