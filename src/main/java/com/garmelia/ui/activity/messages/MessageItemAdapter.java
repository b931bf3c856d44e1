/*
 * Turns one CaseMessage into a flat, scrollable list of rows inside the given view's RecyclerView.
 * The rows are the body text, then either the media grid (detailed) or a progress placeholder,
 * then questionnaires, education content and documents separated by dividers, and a trailing gap.
 * messageChanged builds that list and picks the list background. getItemViewType maps each item's
 * class to a view type, and onCreateViewHolder builds the matching holder, which reads the
 * adapter's message and patientCase when bound or clicked. setMessage must come before
 * updateQuestionnaire has any effect, and setPatientCase must come before attached rows are
 * clicked.
 */
package com.garmelia.ui.activity.messages;

import android.content.BroadcastReceiver;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmelia.R;
import com.garmelia.api.Case;
import com.garmelia.api.CaseMessage;
import com.garmelia.api.Document;
import com.garmelia.api.EducationContent;
import com.garmelia.api.Medium;
import com.garmelia.api.MessageBody;
import com.garmelia.api.Questionnaire;
import com.garmelia.model.CaseStatus;
import com.garmelia.model.QuestionnaireStatus;
import com.garmelia.ui.activity.base.BaseActivity;
import com.garmelia.ui.activity.mediums.MediumsAdapter;
import com.garmelia.ui.widget.RecyclerAdapter;
import com.garmelia.utils.AndroidUtils;
import com.garmelia.utils.ScrollShadowListener;

import java.util.ArrayList;
import java.util.List;

public class MessageItemAdapter extends RecyclerAdapter<Object> {

    private static final String TAG = MessageItemAdapter.class.getSimpleName();

    /**
     * View types are consecutive ints from 0 (text) to 7 (attachment). Their values only need to
     * be distinct, because getItemViewType and onCreateViewHolder only compare them with each
     * other.
     */
    private static final int TYPE_TEXT = 0;
    private static final int TYPE_DIVIDER = TYPE_TEXT + 1;
    private static final int TYPE_PROGRESS = TYPE_DIVIDER + 1;
    private static final int TYPE_MEDIUM = TYPE_PROGRESS + 1;
    private static final int TYPE_QUESTIONNAIRE = TYPE_MEDIUM + 1;
    private static final int TYPE_EDUCATION_CONTENT = TYPE_QUESTIONNAIRE + 1;
    private static final int TYPE_GAP = TYPE_EDUCATION_CONTENT + 1;
    private static final int TYPE_ATTACHMENT = TYPE_GAP + 1;

    private final BaseActivity activity;
    private final RecyclerView recyclerView;
    /**
     * Receivers registered by every MediumViewHolder created so far. They stay registered on the
     * activity until unregisterAllReceivers runs.
     */
    private final List<BroadcastReceiver> receivers = new ArrayList<>();

    private Case patientCase;
    private CaseMessage message;
    private boolean detailed;

    /**
     * Makes itself the adapter of the message_items_list RecyclerView with a vertical linear
     * layout. It also hands the message_shadow view to a ScrollShadowListener on the list's
     * scrolling.
     */
    public MessageItemAdapter(BaseActivity activity, View view) {
        this.activity = activity;
        recyclerView = (RecyclerView) AndroidUtils.findView(view, R.id.message_items_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(this);

        View shadowView = AndroidUtils.findView(view, R.id.message_shadow);
        recyclerView.addOnScrollListener(new ScrollShadowListener(recyclerView, shadowView));
    }

    public void setPatientCase(Case patientCase) {
        this.patientCase = patientCase;
    }

    /**
     * The new message must not be null. When a message was already shown, its document array is
     * passed to the new message's setDocument before the list is rebuilt, so documents from the
     * earlier message still appear.
     */
    public void setMessage(CaseMessage message, boolean detailed) {
        if (this.message != null) {
            // keep the documents of the previously set message
            message.setDocument(this.message.getDocument());
        }
        this.message = message;
        messageChanged(detailed);
    }

    /**
     * Does nothing until setMessage has run; otherwise it rebuilds the list and keeps the current
     * detailed flag.
     */
    public void updateQuestionnaire(Questionnaire questionnaire) {
        if (message != null) {
            message.updateQuestionnaire(questionnaire);
            messageChanged(detailed);
        }
    }

    /**
     * Unregisters every receiver collected from media holders and empties the list, so a second
     * call does nothing.
     */
    public void unregisterAllReceivers() {
        if (!receivers.isEmpty()) {
            for (BroadcastReceiver receiver : receivers) {
                activity.unregisterReceiver(receiver);
            }
            receivers.clear();
        }
    }

    /**
     * Rebuilds the whole row list from message, which must already be set.
     */
    private void messageChanged(boolean detailed) {
        this.detailed = detailed;
        List<Object> items = new ArrayList<>();
        // Background defaults to the text color and is overwritten by each attached item. The last
        // non-empty category wins, in the order questionnaires, then education content, then
        // documents (yellow).
        int backgroundColorId = R.color.message_item_text;
        if (message.hasBodyText()) {
            items.add(message.getBody());
        }
        // In detailed mode the medium object itself becomes a row; otherwise a ProgressItem stands
        // in for it. A message without a medium gets neither.
        if (detailed) {
            if (message.hasMedium()) {
                items.add(message.getMedium());
            }
        } else if (message.hasMedium()) {
            items.add(new ProgressItem());
        }
        // Shared by all three loops below, so only the very first attached item of the message is
        // marked first, and every later one, in any category, gets a DividerItem before it.
        // Example: two questionnaires and one document give Q(first), divider, Q, divider,
        // document, on a yellow background.
        boolean first = true;

        if (message.hasQuestionnaire()) {
            Questionnaire[] questionnaireArray = message.getSortedQuestionnaire();
            for (Questionnaire questionnaire : questionnaireArray) {
                if (!first) {
                    items.add(new DividerItem());
                }
                items.add(new QuestionnaireItem(questionnaire, first));
                backgroundColorId = R.color.message_item_questionnaire;
                first = false;
            }
        }

        if (message.hasEducationContent()) {
            EducationContent[] eduContentArray = message.getEducationContent();
            for (EducationContent eduContent : eduContentArray) {
                if (!first) {
                    items.add(new DividerItem());
                }
                items.add(new EducationContentItem(eduContent, first));
                backgroundColorId = R.color.message_item_education_content;
                first = false;
            }
        }

        if (message.hasDocuments()) {
            Document[] documentArray = message.getDocument();
            for (Document doc : documentArray) {
                if (!first) {
                    items.add(new DividerItem());
                }
                items.add(new DocumentContentItem(doc, first));
                backgroundColorId = R.color.yellow;
                first = false;
            }
        }

        // We need to add some GAP below the last item
        // to prevent it from sticking to the shadow view.
        items.add(new GapItem());

        // The base adapter gets the new list through replaceAll before notifyDataSetChanged asks
        // the RecyclerView to rebind every row. Because of the gap item, even a message with no
        // body, medium or attachments yields one row.
        replaceAll(items);

        AndroidUtils.setBackgroundCompat(recyclerView, new ColorDrawable(
                activity.getResources().getColor(backgroundColorId)));

        notifyDataSetChanged();
    }


    /**
     * A medium row is recognised only as a Medium[] array. Any class not matched here, including
     * GapItem, falls through to TYPE_GAP.
     */
    @Override
    public int getItemViewType(int position) {
        Object item = getItem(position);
        if (item instanceof MessageBody) {
            return TYPE_TEXT;
        } else if (item instanceof QuestionnaireItem) {
            return TYPE_QUESTIONNAIRE;
        } else if (item instanceof EducationContentItem) {
            return TYPE_EDUCATION_CONTENT;
        } else if (item instanceof DividerItem) {
            return TYPE_DIVIDER;
        } else if (item instanceof ProgressItem) {
            return TYPE_PROGRESS;
        } else if (item instanceof Medium[]) {
            return TYPE_MEDIUM;
        } else if (item instanceof DocumentContentItem) {
            return TYPE_ATTACHMENT;
        } else {
            return TYPE_GAP;
        }
    }

    /**
     * Divider, progress and gap rows need no binding, so each uses a plain RecyclerViewHolder
     * inflated from its own layout; the other types get holders that fill their views on bind.
     */
    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_TEXT:
                return new TextViewHolder(parent);
            case TYPE_QUESTIONNAIRE:
                return new QuestionnaireViewHolder(parent);
            case TYPE_EDUCATION_CONTENT:
                return new EducationContentViewHolder(parent);
            case TYPE_DIVIDER:
                return new RecyclerViewHolder(activity, parent,
                        R.layout.activity_message_item_divider);
            case TYPE_PROGRESS:
                return new RecyclerViewHolder(activity, parent,
                        R.layout.activity_message_item_progress);
            case TYPE_MEDIUM:
                return new MediumViewHolder(parent);
            case TYPE_ATTACHMENT:
                return new DocumentViewHolder(parent);
            default:
                return new RecyclerViewHolder(activity, parent,
                        R.layout.activity_message_item_gap);
        }
    }

    /**
     * Marker classes with no state; only their type matters to getItemViewType.
     */
    private static class ProgressItem {}

    private static class DividerItem {}

    private static class GapItem {}

    /**
     * Pairs an attachment with whether it is the message's first attachment, which decides whether
     * its row shows the triangle.
     */
    private static class AttachedItem<T> {
        boolean isFirst = false;
        T item;

        AttachedItem(T item, boolean isFirst) {
            this.item = item;
            this.isFirst = isFirst;
        }
    }

    /**
     * These subclasses exist so getItemViewType can tell the three attachment kinds apart by
     * class.
     */
    private static class QuestionnaireItem extends AttachedItem<Questionnaire> {
        QuestionnaireItem(Questionnaire questionnaire, boolean isFirst) {
            super(questionnaire, isFirst);
        }
    }

    private static class EducationContentItem extends AttachedItem<EducationContent> {
        EducationContentItem(EducationContent educationContent, boolean isFirst) {
            super(educationContent, isFirst);
        }
    }

    private static class DocumentContentItem extends AttachedItem<Document> {
        DocumentContentItem(Document doc, boolean isFirst) {
            super(doc, isFirst);
        }
    }

    /**
     * Ignores the bound item and renders the adapter's current message through MessageBinder, so
     * message must be set at bind time.
     */
    private class TextViewHolder extends RecyclerViewHolder {
        private final TextView textView;

        public TextViewHolder(ViewGroup parent) {
            super(activity, parent, R.layout.activity_message_item_text);
            textView = (TextView) getItemView();
        }

        @Override
        public void onBindViewHolder(Object item, RecyclerAdapter adapter) {
            MessageBody body = (MessageBody) item;
            new MessageBinder(message).bindText(textView, false);
        }
    }

    /**
     * Shared row for questionnaires, education content and documents: one layout with a triangle,
     * label, name and icon, on the background drawable each subclass passes in. Subclasses supply
     * the texts, icon and click action for each item.
     */
    private abstract class AttachedViewHolder<T> extends RecyclerViewHolder {
        final View containerView;
        final View triangleView;
        final TextView labelView;
        final TextView nameView;
        final ImageView iconView;

        public AttachedViewHolder(ViewGroup parent, @DrawableRes int backgroundResId) {
            super(activity, parent, R.layout.activity_message_item_attached);
            containerView = getItemView();
            triangleView = AndroidUtils.findView(containerView, R.id.attached_triangle);
            labelView = (TextView) AndroidUtils.findView(containerView, R.id.attached_label);
            nameView = (TextView) AndroidUtils.findView(containerView, R.id.attached_name);
            iconView = (ImageView) AndroidUtils.findView(containerView, R.id.attached_icon);
            containerView.setBackgroundResource(backgroundResId);
        }

        protected abstract int getIconId(T attachedItem);

        protected abstract String getLabelText(T attachedItem);
        protected abstract String getNameText(T attachedItem);
        protected abstract void onClick(T attachedItem);

        /**
         * Runs on every bind, including for recycled rows, so the triangle visibility and click
         * listener are reset each time. The new listener captures this item and replaces the one
         * from an earlier bind.
         */
        @Override
        public void onBindViewHolder(Object item, RecyclerAdapter adapter) {
            //noinspection unchecked
            AttachedItem<T> attachedItem = (AttachedItem<T>) item;
            if (attachedItem.isFirst) {
                AndroidUtils.show(triangleView);
            } else {
                AndroidUtils.hide(triangleView);
            }
            labelView.setText(getLabelText(attachedItem.item));
            nameView.setText(getNameText(attachedItem.item));
            iconView.setImageResource(getIconId(attachedItem.item));
            containerView.setOnClickListener(v -> onClick(attachedItem.item));
        }
    }

    /**
     * Document rows always read "Attachment" with the document title and an arrow; a click opens
     * the document together with patientCase.
     */
    private class DocumentViewHolder extends AttachedViewHolder<Document> {

        public DocumentViewHolder(ViewGroup parent) {
            super(parent, R.drawable.item_attachment_background);
        }

        @Override
        protected String getLabelText(Document document) {
            return "Attachment";
        }

        @Override
        protected String getNameText(Document document) {
            return document.getTitle();
        }

        @Override
        protected int getIconId(Document document) {
            return R.drawable.ic_arrow;
        }

        @Override
        protected void onClick(Document document) {
            document.openDocument(document, patientCase, activity);
        }
    }

    /**
     * Leaves the label text null and instead puts a logo drawable at the left of the label after
     * the base bind. A click opens the content through the activity.
     */
    private class EducationContentViewHolder extends AttachedViewHolder<EducationContent> {

        public EducationContentViewHolder(ViewGroup parent) {
            super(parent, R.drawable.education_content_background);
        }

        @Override
        public void onBindViewHolder(Object item, RecyclerAdapter adapter) {
            super.onBindViewHolder(item, adapter);
            labelView.setCompoundDrawablesWithIntrinsicBounds(
                    activity.getResources().getDrawable(R.drawable.ic_logo_big_mayo_clinic_white),
                    null, null, null);
        }

        @Override
        protected String getLabelText(EducationContent request) {
            return null;
        }

        @Override
        protected String getNameText(EducationContent request) {
            return request.getTitle();
        }

        @Override
        protected int getIconId(EducationContent eduContent) {
            return R.drawable.ic_arrow;
        }

        @Override
        protected void onClick(EducationContent eduContent) {
            eduContent.openEducationContent(activity);
        }
    }

    /**
     * Questionnaire rows show the status text as label, with a check icon once completed and an
     * arrow otherwise.
     */
    private class QuestionnaireViewHolder extends AttachedViewHolder<Questionnaire> {

        public QuestionnaireViewHolder(ViewGroup parent) {
            super(parent, R.drawable.item_questionnaire_background);
        }

        @Override
        protected String getLabelText(Questionnaire request) {
            return request.getStatusText(activity);
        }

        @Override
        protected String getNameText(Questionnaire request) {
            return request.getContentTitle();
        }

        @Override
        protected int getIconId(Questionnaire questionnaire) {
            QuestionnaireStatus status = questionnaire.getStatus(activity);
            return status == QuestionnaireStatus.COMPLETED
                    ? R.drawable.ic_apply
                    : R.drawable.ic_arrow;
        }

        /**
         * A completed questionnaire always opens. An unfinished one opens only while the case
         * status equals ACTIVE, so patientCase must be set before a click.
         */
        @Override
        protected void onClick(Questionnaire questionnaire) {
            QuestionnaireStatus status = questionnaire.getStatus(activity);
            if (status == QuestionnaireStatus.COMPLETED
                    || patientCase.getStatus(activity).equals(CaseStatus.ACTIVE)) {
                questionnaire.openQuestionnaire(activity, questionnaire, patientCase);
            }
        }
    }

    /**
     * Hosts a MediumsAdapter in VIEW mode over the fragment_mediums layout. Each holder created
     * adds one more receiver to the adapter's list.
     */
    private class MediumViewHolder extends RecyclerViewHolder {

        private final MediumsAdapter mediumsAdapter;

        public MediumViewHolder(ViewGroup parent) {
            super(activity, parent, R.layout.fragment_mediums);
            View view = getItemView();
            mediumsAdapter = new MediumsAdapter(activity, activity.getSupportFragmentManager(),
                    MediumsAdapter.Mode.VIEW, view);
            receivers.add(mediumsAdapter.registerReceiver(activity));

            // Horizontal padding is the base margin and vertical padding half of it. For example,
            // 16px gives 16 left and right and 8 top and bottom; integer division rounds odd
            // values down.
            int gap = activity.getResources().getDimensionPixelOffset(R.dimen.base_margin);
            int vGap =  gap / 2;
            view.setPadding(gap, vGap, gap, vGap);
        }

        /**
         * After setMediums, a layout request is posted to the item view's queue, so the row is
         * laid out again on a later pass of the UI thread.
         */
        @Override
        public void onBindViewHolder(Object item, RecyclerAdapter adapter) {
            Medium[] mediums = (Medium[]) item;
            mediumsAdapter.setMediums(mediums);
            final MediumViewHolder holder = this;
            getItemView().post(() -> holder.getItemView().requestLayout());
        }
    }
}
