/*
 * Turns the dashboard's array of action items into a RecyclerView list with sticky section
 * headers. setActionItems stores the raw array, and itemsChanged rebuilds the rows from it. Unread
 * items are grouped as messages, payments, questionnaires and others, with divider rows between
 * items of a group. The row class and payment flag pick one of three view holders. A header id
 * taken from the resource type keeps rows of one type under one header. A click finds the matching
 * message or questionnaire in the patient's cases and opens it, or opens the payment, appointment
 * or tasks screen.
 */
package com.garmelia.ui.activity.dashboard;

import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmelia.R;
import com.garmelia.api.ActionItem;
import com.garmelia.api.Case;
import com.garmelia.api.CaseMessage;
import com.garmelia.api.Patient;
import com.garmelia.api.Questionnaire;
import com.garmelia.bean.TimeFormatter;
import com.garmelia.bean.TimeFormatter_;
import com.garmelia.model.ActionItemBase;
import com.garmelia.ui.activity.messages.MessageActivity_;
import com.garmelia.ui.activity.payments.PaymentDetailsActivity_;
import com.garmelia.ui.widget.RecyclerAdapter;
import com.garmelia.utils.AndroidUtils;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.ArrayList;
import java.util.List;

class ActionItemsAdapter extends RecyclerAdapter<ActionItem> implements StickyRecyclerHeadersAdapter<ActionItemsAdapter.HeaderItemViewHolder> {
    private static final int TYPE_DIVIDER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_ITEM_PAYMENT = 2;
    private static final String TAG = "ActionItemsAdapter";
    private final DashboardActivity activity;
    private final ActionItemsFragment fragment;
    private final TimeFormatter timeFormatter;
    /**
     * Kept so that itemsChanged can rebuild the rows after an item is marked read.
     */
    private ActionItem[] actionItems;

    /**
     * Attaches itself to the list found in parentView, so creating the adapter is enough to show
     * it.
     */
    ActionItemsAdapter(ActionItemsFragment fragment, View parentView) {
        super();
        activity = (DashboardActivity) fragment.getA();
        this.fragment = fragment;
        timeFormatter = TimeFormatter_.getInstance_(activity);

        RecyclerView recyclerView = AndroidUtils.findView(parentView, R.id.action_items_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(this);

        final StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(this);

        recyclerView.addItemDecoration(headersDecor);

        // itemsChanged always calls notifyDataSetChanged, which lands here. Without this, the
        // decoration would keep showing cached headers for the old rows.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                headersDecor.invalidateHeaders();
            }

        });
    }

    public void setActionItems(ActionItem[] actionItems) {
        this.actionItems = actionItems;
        itemsChanged();
    }

    /**
     * A null array gives an empty list.
     */
    private void itemsChanged() {
        final List<ActionItem> items = new ArrayList<>();
        if (this.actionItems != null) {
            final List<ActionItem> otherItems = new ArrayList<>();
            final List<ActionItem> messages = new ArrayList<>();
            final List<ActionItem> payments = new ArrayList<>();
            final List<ActionItem> questionnaires = new ArrayList<>();
            for (ActionItem actionItem : this.actionItems) {
                // Items with status READ get no row.
                if (actionItem.getStatusEnum() != ActionItemBase.Status.READ) {
                    final List<ActionItem> startList;
                    final boolean light;
                    // Message dividers are dark (light = false); every other group gets light
                    // dividers.
                    if (actionItem.getResourceType() == ActionItemBase.ResourceType.MESSAGE) {
                        startList = messages;
                        light = false;
                    } else {
                        light = true;
                        if (actionItem.getResourceType() == ActionItemBase.ResourceType.PAYMENT) {
                            startList = payments;
                        } else if (actionItem.getResourceType() == ActionItemBase.ResourceType.QUESTIONNAIRE) {
                            startList = questionnaires;
                        } else {
                            startList = otherItems;
                        }
                    }
                    addItemToList(startList, actionItem, light);
                }
            }
            // Messages get a trailing dark divider only when no questionnaire or other rows
            // follow. For example, two messages and one payment become message, divider, message,
            // divider, payment.
            if (questionnaires.isEmpty() && otherItems.isEmpty() && !messages.isEmpty()) {
                messages.add(new DividerItem(false));
            }
            items.addAll(messages);
            items.addAll(payments);
            items.addAll(questionnaires);
            items.addAll(otherItems);
        }
        replaceAll(items);
        notifyDataSetChanged();
    }

    /**
     * A divider goes before each item except the first of its group, so a group of n items has n-1
     * dividers.
     */
    private void addItemToList(List<ActionItem> startList, ActionItem actionItem, boolean light) {
        if (!startList.isEmpty()) {
            startList.add(new DividerItem(light));
        }

        startList.add(actionItem);
    }

    @Override
    public int getItemViewType(int position) {
        // Divider rows are checked first, then the payment flag. Every other item uses the general
        // row layout.
        ActionItem items = getItem(position);
        if (items instanceof DividerItem) {
            return TYPE_DIVIDER;
        } else if (items.isPayment()) {
            return TYPE_ITEM_PAYMENT;
        }
        return TYPE_ITEM;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_DIVIDER:
                return new DividerViewHolder(parent);
            case TYPE_ITEM_PAYMENT:
                return new ActionItemPaymentViewHolder(parent);
            // Any unknown view type falls through to the general item row.
            default:
            case TYPE_ITEM:
                return new ActionItemViewHolder(parent);
        }
    }

    @Override
    public long getHeaderId(int position) {
        ActionItem items = getItem(position);
        // A divider takes the header id of the row before it, so it stays inside that section,
        // including the trailing divider after messages.
        if (items instanceof DividerItem && position > 0) {
            items = getItem(position - 1);
        }
        // Rows share a header while their type ordinal is the same. QUESTIONNAIRE and TASKS have
        // different ordinals, so they form separate sections even though they show the same label.
        return items.getResourceType().ordinal();
    }

    @Override
    public HeaderItemViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return new HeaderItemViewHolder(LayoutInflater.from(activity).inflate(R.layout.fragment_action_items_header, parent, false));
    }

    @Override
    public void onBindHeaderViewHolder(HeaderItemViewHolder viewholder, int position) {
        ActionItem item = getItem(position);
        if(item == null){
            return;
        }
        final int textId;
        // Any type other than appointment, questionnaire, tasks or payment gets the message label.
        switch (item.getResourceType()) {
            case APPOINTMENT:
                textId = R.string.action_items_appointments;
                break;
            case QUESTIONNAIRE:
            case TASKS:
                textId = R.string.action_items_questionnaire;
                break;
            case PAYMENT:
                textId = R.string.action_items_payments;
                break;
            default:
                textId = R.string.action_items_message;
        }
        viewholder.labelView.setText(textId);
    }

    /**
     * The header layout's root view is the TextView itself.
     */
    static class HeaderItemViewHolder extends RecyclerView.ViewHolder {
        final TextView labelView;

        HeaderItemViewHolder(View itemView) {
            super(itemView);
            labelView = (TextView) itemView;
        }
    }

    private class ActionItemViewHolder extends RecyclerViewHolder {
        private final TextView labelView;
        private final TextView textView;
        private final ImageView iconView;

        /**
         * The layout parameter lets the payment holder reuse this binding with its own layout.
         */
        ActionItemViewHolder(ViewGroup container, int layout) {
            super(activity, container, layout);

            setIsRecyclable(true);

            labelView = AndroidUtils.findView(getItemView(), R.id.action_item_label);
            textView = AndroidUtils.findView(getItemView(), R.id.action_item_text);
            iconView = AndroidUtils.findView(getItemView(), R.id.action_item_icon);
        }

        ActionItemViewHolder(ViewGroup container) {
            this(container, R.layout.fragment_action_items_item);
        }

        @Override
        public void onBindViewHolder(final ActionItem item, RecyclerAdapter adapter) {
            // The display text is the row body. For example, a message shows the time since its
            // timestamp with no icon, while a questionnaire shows its status and questionnaire
            // icon.
            final String text = item.getDisplay();

            int background;
            String statusText;
            if (item.isMessage()) {
                background = R.drawable.selectable_background;
                // for messages request last message date
                statusText = timeFormatter.formatLongSince(activity, item.getTimestamp());
                // hide the icon when binding a message
                AndroidUtils.hide(iconView);
            } else if (item.isQuestionnaire()) {
                background = R.drawable.item_questionnaire_background;
                statusText = item.getStatus();
                AndroidUtils.show2(iconView);
                iconView.setImageResource(R.drawable.ic_questionnaire_created);
            } else if(item.isPendingTasks()){
                background = R.drawable.item_questionnaire_background;
                statusText = item.getStatus();
                AndroidUtils.show2(iconView);
                iconView.setImageResource(R.drawable.ic_arrow);
            } else {
                background = R.drawable.item_appointment_background;
                statusText = item.getStatus();
                AndroidUtils.show2(iconView);
                iconView.setImageResource(R.drawable.ic_visit);
            }

            bindBaseValues(item, background, text, statusText);
        }

        /**
         * The label joins the sender name and the status text through a string resource. The click
         * listener captures the item bound here.
         */
        void bindBaseValues(final ActionItem item, int background, String text, String statusText) {
            AndroidUtils.setBackgroundCompat(getItemView(), activity.getResources().getDrawable(background));

            String senderName = item.getSenderDisplayName();

            labelView.setText(activity.getString(R.string.dashboard_message_title, senderName, statusText));
            textView.setText(text);
            getItemView().setOnClickListener(v -> onItemClick(item));
        }

        private ActionItemsAdapter getAdapter() {
            return ActionItemsAdapter.this;
        }

        /**
         * Without a patient or cases, nothing happens, even for tasks or appointment rows.
         */
        void onItemClick(ActionItem item) {
            Patient patient = activity.getPatient();
            if (patient == null || patient.getCase() == null) {
                return;
            }

            Case[] cases = patient.getCase();
            Questionnaire questionnaire = null;
            Case questionnaireCase = null;

            CaseMessage message = null;
            Case messageCase = null;

            // A message is looked up by resource id in each case in turn, and the first case
            // holding it wins. A questionnaire is looked up inside each message of each case.
            for (Case activeCase : cases) {
                if (item.isMessage()) {
                    message = activeCase.findMessageById(item.getResourceId());
                    if (message != null) {
                        messageCase = activeCase;
                        break;
                    }
                } else if (item.isQuestionnaire()) {
                    if (activeCase.getMessage() == null || activeCase.getMessage().length == 0) {
                        continue;
                    }

                    for (CaseMessage caseMessage : activeCase.getMessage()) {
                        questionnaire = caseMessage.findQuestionnaireById(item.getResourceId());
                        if (questionnaire != null) {
                            questionnaireCase = activeCase;
                            break;
                        }
                    }
                    if (questionnaire != null) {
                        break;
                    }
                }
            }

            if (item.isPendingTasks()) {
                fragment.startTasksActivity();
            }

            if (item.isMessage()) {
                if (message == null) {
                    // A message not found in the loaded cases is opened by its id alone.
                    MessageActivity_.intent(activity).messageId(item.getResourceId()).start();
                } else {
                    item.markAsRead();
                    // Rebuilds the rows from the stored array right after the item is marked read.
                    itemsChanged();
                    CaseMessage finalMessage = message;
                    Case finalMessageCase = messageCase;
                    // The message opens only when hideActionItems runs this callback. The found
                    // message and case are copied into final locals for the lambda.
                    activity.hideActionItems(() -> finalMessage.openMessage(getAdapter().activity, finalMessageCase));
                }
            } else {
                if (questionnaire != null) {
                    Questionnaire finalQuestionnaire = questionnaire;
                    Case finalQuestionnaireCase = questionnaireCase;
                    activity.hideActionItems(() -> finalQuestionnaire.openQuestionnaire(getAdapter().activity, finalQuestionnaire, finalQuestionnaireCase));
                } else if (item.isAppointment()) {
                    fragment.startAppointmentDetailsActivity(item.getResourceId());
                }
            }
        }
    }

    private class ActionItemPaymentViewHolder extends ActionItemViewHolder {
        private final TextView valueView;

        ActionItemPaymentViewHolder(ViewGroup container) {
            super(container, R.layout.fragment_action_items_item_payment);
            valueView = AndroidUtils.findView(getItemView(), R.id.action_item_value);
        }

        @Override
        public void onBindViewHolder(final ActionItem item, RecyclerAdapter adapter) {
            String statusText;
            String text;

            // The display text splits on a tab into bank name and amount. For example,
            // "Bank\t12.00" gives the text "Bank" and the value "12.00". Without a tab, the whole
            // text is shown and the value is cleared.
            final String[] bankAndValue = item.getDisplay().split("\t");
            if (bankAndValue == null || bankAndValue.length <= 1) {
                text = item.getDisplay();
                valueView.setText(null);
            } else {
                text = bankAndValue[0];
                valueView.setText(bankAndValue[1]);
            }
            statusText = timeFormatter.formatLongSince(activity, item.getTimestamp());

            bindBaseValues(item, R.drawable.item_payment_background, text, statusText);
        }

        /**
         * Payments open their details screen directly by id, with no case lookup.
         */
        @Override
        void onItemClick(ActionItem item) {
            PaymentDetailsActivity_.intent(activity)
                    .paymentId(item.getResourceId())
                    .senderDisplayName(item.getSenderDisplayName())
                    .start();
        }
    }

    /**
     * A row with no data of its own that only draws a separator line. light picks its colour.
     */
    private class DividerItem extends ActionItem {
        final boolean light;

        DividerItem(boolean light) {
            this.light = light;
        }
    }

    private class DividerViewHolder extends RecyclerViewHolder {
        DividerViewHolder(ViewGroup container) {
            super(activity, container, R.layout.fragment_action_items_divider);
            setIsRecyclable(true);
        }

        @Override
        public void onBindViewHolder(final ActionItem item, RecyclerAdapter adapter) {
            // Light dividers use the theme's primary colour, and dark ones are black.
            final int resource = ((DividerItem) item).light ? R.color.theme_colorPrimary : android.R.color.black;
            AndroidUtils.setBackgroundCompat(getItemView(), new ColorDrawable(activity.getResources().getColor(resource)));
        }
    }

}
