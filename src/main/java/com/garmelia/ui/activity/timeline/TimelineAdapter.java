/*
 * Turns a patient case's messages into a flat list of timeline rows for a RecyclerView: labels,
 * messages, attached questionnaires, medication requests, education content, documents, dividers
 * and "more" rows. The Mode decides between a compact summary grouped by kind (CASE) and a full
 * per-message list (TIMELINE). setCase stores the case and rebuilds the whole list.
 * getItemViewType and onCreateViewHolder then pair each item class with a holder, and the holders
 * read the shared mode, margins and case when binding. The constructor attaches the adapter to the
 * list and keeps a shadow view's side margins in step with whether colored rows are near the top.
 */
package com.garmelia.ui.activity.timeline;

import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmelia.R;
import com.garmelia.api.Case;
import com.garmelia.api.CaseMessage;
import com.garmelia.api.Document;
import com.garmelia.api.EducationContent;
import com.garmelia.api.MedicationRequest;
import com.garmelia.api.Questionnaire;
import com.garmelia.model.CaseStatus;
import com.garmelia.model.QuestionnaireStatus;
import com.garmelia.ui.activity.base.BaseActivity;
import com.garmelia.ui.activity.cases.MessageView;
import com.garmelia.ui.activity.timeline.TimelineItem.AttachedItem;
import com.garmelia.ui.activity.timeline.TimelineItem.TimelineDividerItem;
import com.garmelia.ui.activity.timeline.TimelineItem.TimelineDocumentItem;
import com.garmelia.ui.activity.timeline.TimelineItem.TimelineEducationContentItem;
import com.garmelia.ui.activity.timeline.TimelineItem.TimelineLabelItem;
import com.garmelia.ui.activity.timeline.TimelineItem.TimelineMedicationRequestItem;
import com.garmelia.ui.activity.timeline.TimelineItem.TimelineMessageItem;
import com.garmelia.ui.activity.timeline.TimelineItem.TimelineMoreItem;
import com.garmelia.ui.activity.timeline.TimelineItem.TimelineQuestionnaireItem;
import com.garmelia.ui.widget.RecyclerAdapter;
import com.garmelia.utils.AndroidUtils;
import com.garmelia.utils.ScrollShadowListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Items live in the RecyclerAdapter base and are reached through getItem, getItemCount and
 * replaceAll; the adapter only builds that list and maps items to holders.
 */
public class TimelineAdapter extends RecyclerAdapter<TimelineItem> {

    private static final String TAG = TimelineAdapter.class.getSimpleName();

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder; they must
     * stay distinct, and any code not matched there falls through to MoreViewHolder.
     */
    private static final int TYPE_LABEL = 0;
    private static final int TYPE_MESSAGE = 1;
    private static final int TYPE_QUESTIONNAIRE = 2;
    private static final int TYPE_MEDICATION_REQUEST = 3;
    private static final int TYPE_EDUCATION_CONTENT = 4;
    private static final int TYPE_DIVIDER = 5;
    private static final int TYPE_MORE = 6;
    private static final int TYPE_DOCUMENTS_CONTENT = 7;


    /**
     * The activity is used for resources, strings, starting screens and permission requests, and
     * is passed to the items' isColored and open methods.
     */
    private final BaseActivity context;
    private final Mode mode;

    /**
     * Pixel sizes read once from dimens. In CASE mode they set the side margins of the shadow,
     * labels, dividers and message rows; in TIMELINE mode those margins are 0.
     */
    final int smallMargin;
    final int longMargin;

    /**
     * Null until setCase is called. Holders dereference it when binding and on click, which is
     * only reached once setCase has built items from a case.
     */
    private Case patientCase;

    /**
     * Passed to requestPermissions so the activity can tell this storage request apart in its
     * permission result callback.
     */
    private final int STORAGE_REQUEST_CODE = 2;

    private String StoragePermission[] = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Attaches this adapter to the timeline_list view under rootView with a vertical
     * LinearLayoutManager; the list stays empty until setCase is called.
     */
    public TimelineAdapter(BaseActivity context, Mode mode, View rootView) {
        this.context = context;
        this.mode = mode;

        smallMargin = context.getResources().getDimensionPixelSize(R.dimen.timeline_item_small_margin);
        longMargin = context.getResources().getDimensionPixelSize(R.dimen.timeline_item_long_margin);

        final RecyclerView recyclerView = AndroidUtils.findView(rootView, R.id.timeline_list);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(this);

        final View shadowView = AndroidUtils.findView(rootView, R.id.timeline_shadow);
        recyclerView.addOnScrollListener(new ScrollShadowListener(recyclerView, shadowView));
        // Runs in addition to ScrollShadowListener: on every scroll step and state change the
        // shadow's side margins are recomputed from the rows now at the top.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                checkShadowViewMargins(recyclerView, shadowView);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                checkShadowViewMargins(recyclerView, shadowView);
            }
        });
        // Sets the margins before any scroll. With no items yet the first visible position is
        // NO_POSITION, so CASE mode starts with the long margin.
        checkShadowViewMargins(recyclerView, shadowView);
    }

    /**
     * Marks the top as colored if the first visible row or one of the next two is colored. In CASE
     * mode a colored top gets smallMargin and otherwise longMargin; TIMELINE mode always uses 0.
     * Example: first visible 4 and 10 items, so rows 4, 5 (5 <= 9) and 6 (6 < 9) are checked in
     * turn.
     */
    private void checkShadowViewMargins(RecyclerView recyclerView, View shadowView) {
        boolean user;

        int firstPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        if (firstPosition != RecyclerView.NO_POSITION) {
            user = getItem(firstPosition).isColored(context);
            // Each following row is only read when its index exists, so getItem is never asked for
            // a position past the end.
            if (!user && firstPosition + 1 <= getItemCount() - 1) {
                user = getItem(firstPosition + 1).isColored(context);
            }

            if (!user && firstPosition + 2 < getItemCount() - 1) {
                user = getItem(firstPosition + 2).isColored(context);
            }
        } else {
            user = false;
        }

        final int margins;
        if (mode.shortContent) {
            if (user) {
                margins = smallMargin;
            } else {
                margins = longMargin;
            }
        } else {
            margins = 0;
        }

        // Layout params are only replaced when the left margin changes, so most scroll events
        // cause no new layout pass.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) shadowView.getLayoutParams();
        if (lp.leftMargin != margins) {
            lp.setMargins(margins, 0, margins, 0);
            shadowView.setLayoutParams(lp);
        }
    }

    /**
     * Replaces the whole list each time; call it again whenever the case data changes to refresh
     * the rows.
     */
    public void setCase(Case patientCase) {
        this.patientCase = patientCase;

        timelineChanged();
    }


    /**
     * Picks the builder by mode, swaps the adapter's items through replaceAll, then rebinds every
     * visible row through notifyDataSetChanged.
     */
    private void timelineChanged() {
        if (mode.shortContent) {
            replaceAll(createCaseItems());
        } else {
            replaceAll(createTimelineItems());
        }
        notifyDataSetChanged();
    }

    /**
     * Walks the messages in getTextMessages order. Each one adds its text row, then its medication
     * requests, questionnaires, education content and documents, with a divider before each row
     * from addTimelineItem. Needs patientCase to be set. With no messages the result is empty,
     * with no label.
     */
    private List<TimelineItem> createTimelineItems() {
        List<TimelineItem> items = new ArrayList<>();

        CaseMessage[] caseMessages = patientCase.getTextMessages();
        List<Integer> questionnaireIds = new ArrayList<>();

        if (caseMessages.length > 0) {
            items.add(new TimelineLabelItem(context.getString(R.string.dashboard_all_messages)));

                for (CaseMessage message : caseMessages) {
                    // Stays true until this message's first attachment is added. An attachment is
                    // marked connected only when it comes first and the message has body text, and
                    // that flag drives the triangle in AttachedViewHolder.
                    boolean head = true;
                    if (message.hasBodyText()) {
                        // Messages from the logged-in user need non-empty body text to appear;
                        // messages from others appear whenever hasBodyText is true.
                        if (message.isSenderIsLoggedInUser(context)){
                            if (!TextUtils.isEmpty(message.getBodyText())){
                                addTimelineItem(items, new TimelineMessageItem(message));
                            }
                        }
                        else{
                            addTimelineItem(items, new TimelineMessageItem(message));
                        }
                    }

                    if (message.hasMedicationRequest()) {
                        MedicationRequest[] medicationRequestArray = message.getRxReq();
                        for (MedicationRequest medicationRequest : medicationRequestArray) {
                            addTimelineItem(items, new TimelineMedicationRequestItem(medicationRequest, head && message.hasBodyText()));
                            head = false;
                        }
                    }

                    if (message.hasQuestionnaire()) {
                        Questionnaire[] questionnaires = message.getSortedQuestionnaire();
                        for (Questionnaire questionnaire : questionnaires) {
                            // Questionnaires are kept unique by id across the whole case, and the
                            // first one seen wins. A skipped duplicate leaves head unchanged, so
                            // the next kept attachment can still be marked connected.
                            if (!questionnaireIds.contains(questionnaire.getQuestionnaireId())) {
                                addTimelineItem(items, new TimelineQuestionnaireItem(questionnaire, head && message.hasBodyText()));
                                questionnaireIds.add(questionnaire.getQuestionnaireId());
                                head = false;
                            }
                        }
                    }

                    if (message.hasEducationContent()) {
                        EducationContent[] educationContents = message.getEducationContent();
                        for (EducationContent educationContent : educationContents) {
                            addTimelineItem(items, new TimelineEducationContentItem(educationContent, head && message.hasBodyText()));
                            head = false;
                        }
                    }

                    if (message.hasDocuments()){
                        Document[] documents = message.getDocument();
                        for (Document document : documents){
                            addTimelineItem(items, new TimelineDocumentItem(document, head && message.hasBodyText()));
                            head = false;
                        }
                    }

                }

                // Adds a closing divider whose previous and current item are both the last row, so
                // its look follows whether that row is colored. The label added above ensures the
                // list is not empty here.
                items.add(new TimelineDividerItem(items.get(items.size() - 1), items.get(items.size() - 1)));

        }

        return items;
    }


    /**
     * Adds a divider and then the item. The divider's previous item is the last entry already in
     * the list, or null when the list is empty. Example: [label] plus a message gives [label,
     * divider(label, message), message].
     */
    private void addTimelineItem(List<TimelineItem> items, TimelineItem item) {
        items.add(new TimelineDividerItem(items.isEmpty() ? null : items.get(items.size() - 1), item));
        items.add(item);
    }

    /**
     * Works in two passes. The first collects text messages, questionnaires (unique by id),
     * medication requests, education content and documents from all messages. The second adds
     * sections in that fixed order, each with its own row cap. A null case or one with no messages
     * gives an empty list.
     */
    private List<TimelineItem> createCaseItems() {
        List<TimelineItem> items = new ArrayList<>();

        CaseMessage[] caseMessages = patientCase == null ? null : patientCase.getTextMessages();

        List<CaseMessage> textMessages;
        List<MedicationRequest> medicationRequests;
        List<Questionnaire> questionnaires;
        List<EducationContent> educationContents;
        List<Document> documents;
        List<Integer> questionnaireIds;

        if (caseMessages != null && caseMessages.length > 0) {

            textMessages = new ArrayList<>();
            medicationRequests = new ArrayList<>();
            questionnaires = new ArrayList<>();
            educationContents = new ArrayList<>();
            documents = new ArrayList<>();
            questionnaireIds = new ArrayList<>();

            // Collection pass only; no rows are added until every message has been read, so each
            // section's total count is known before its cap is applied.
            for (CaseMessage message : caseMessages) {
                if (message.hasBodyText()) {
                    if (message.isSenderIsLoggedInUser(context)){
                        if (!TextUtils.isEmpty(message.getBodyText())){
                            textMessages.add(message);
                        }
                    }
                    else{
                        textMessages.add(message);
                    }
                }
                if (message.hasQuestionnaire()) {
                    for (Questionnaire questionnaire : message.getQuestionnaire()) {
                        if (!questionnaireIds.contains(questionnaire.getQuestionnaireId())) {
                            questionnaires.add(questionnaire);
                            questionnaireIds.add(questionnaire.getQuestionnaireId());
                        }
                    }
                }

                if (message.hasMedicationRequest()) {
                    Collections.addAll(medicationRequests, message.getRxReq());
                }

                if (message.hasEducationContent()) {
                    Collections.addAll(educationContents, message.getEducationContent());
                }

                if (message.hasDocuments()){
                    Collections.addAll(documents, message.getDocument());
                }
            }

            // Set after a section is added, so the dark separator goes between sections and never
            // before the first one.
            boolean separatorAdded = false;

            if (!textMessages.isEmpty()) {
                items.add(new TimelineLabelItem(context.getString(R.string.dashboard_recent_messages)));

                boolean moreAdded = false;
                // Shows at most three messages. Example: with five, indexes 0 to 2 are added, then
                // index 3 adds More(5 - 3 = 2) and the loop stops. With exactly three the loop
                // ends and no count row is added.
                for (int i = 0; i < textMessages.size(); i++) {
                    if (i > 2) {
                        addTimelineItem(items, new TimelineMoreItem(textMessages.size() - 3));
                        moreAdded = true;
                        break;
                    }

                    addTimelineItem(items, new TimelineMessageItem(textMessages.get(i)));
                }

                // A More(0) row binds as empty, non-clickable text. It closes this section only
                // when no count row was added and no later section follows. Example: two messages
                // and nothing else gives label, two messages, More(0).
                if (!moreAdded && medicationRequests.isEmpty() && questionnaires.isEmpty()
                        && educationContents.isEmpty() && documents.isEmpty()){
                    addTimelineItem(items, new TimelineMoreItem(0));
                }

                separatorAdded = true;
            }

            if (!medicationRequests.isEmpty()) {

                if (separatorAdded) {
                    // A dark separator built without neighbours; DividerViewHolder checks isDark
                    // before it reads the previous or current item.
                    items.add(new TimelineDividerItem(true));
                }
                items.add(new TimelineLabelItem(context.getString(R.string.dashboard_medications)));

                boolean moreAdded = false;
                for (int i = 0; i < medicationRequests.size(); i++) {
                    // Only the first medication request is shown. Example: four requests give one
                    // row and More(3).
                    if (i > 0) {
                        addTimelineItem(items, new TimelineMoreItem(medicationRequests.size() - 1));
                        moreAdded = true;
                        break;
                    }

                    addTimelineItem(items, new TimelineMedicationRequestItem(medicationRequests.get(i)));
                }

                if (!moreAdded && questionnaires.isEmpty() && educationContents.isEmpty() && documents.isEmpty()){
                    addTimelineItem(items, new TimelineMoreItem(0));
                }

                separatorAdded = true;
            }

            if (!questionnaires.isEmpty()) {

                if (separatorAdded) {
                    items.add(new TimelineDividerItem(true));
                }
                items.add(new TimelineLabelItem(context.getString(R.string.dashboard_questionnaires)));

                boolean moreAdded = false;
                for (int i = 0; i < questionnaires.size(); i++) {
                    // Up to two questionnaires are shown. Example: five give two rows and More(3).
                    if (i > 1) {
                        addTimelineItem(items, new TimelineMoreItem(questionnaires.size() - 2));
                        moreAdded = true;
                        break;
                    }

                    addTimelineItem(items, new TimelineQuestionnaireItem(questionnaires.get(i)));
                }

                if (!moreAdded && educationContents.isEmpty() && documents.isEmpty()){
                    addTimelineItem(items, new TimelineMoreItem(0));
                }

                separatorAdded = true;
            }

            if (!educationContents.isEmpty()) {

                if (separatorAdded) {
                    items.add(new TimelineDividerItem(true));
                }

                // This label carries a drawable id, which LabelViewHolder shows on the right of
                // the text.
                items.add(new TimelineLabelItem(context.getString(R.string.dashboard_education_contents), R.drawable.ic_logo_mayo_clinic_black));

                boolean moreAdded = false;
                for (int i = 0; i < educationContents.size(); i++) {
                    if (i > 1) {
                        addTimelineItem(items, new TimelineMoreItem(educationContents.size() - 2));
                        moreAdded = true;
                        break;
                    }

                    addTimelineItem(items, new TimelineEducationContentItem(educationContents.get(i)));
                }

                if (!moreAdded && documents.isEmpty()){
                    addTimelineItem(items, new TimelineMoreItem(0));
                }

                separatorAdded = true;
            }

            if (!documents.isEmpty()) {

                if (separatorAdded) {
                    items.add(new TimelineDividerItem(true));
                }

                // A drawable id of -1 tells LabelViewHolder to show no drawable.
                items.add(new TimelineLabelItem(context.getString(R.string.dashboard_attachments), -1));

                boolean moreAdded = false;
                for (int i = 0; i < documents.size(); i++) {
                    if (i > 1) {
                        addTimelineItem(items, new TimelineMoreItem(documents.size() - 2));
                        moreAdded = true;
                        break;
                    }

                    addTimelineItem(items, new TimelineDocumentItem(documents.get(i)));
                }

                // Documents are always the last section, so its More(0) needs no check of the
                // other lists.
                if (!moreAdded){
                    addTimelineItem(items, new TimelineMoreItem(0));
                }
            }

        }

        return items;
    }

    /**
     * The instanceof checks are tried in order, and every item matching none of them, the more
     * item among them, maps to TYPE_MORE.
     */
    @Override
    public int getItemViewType(int position) {
        TimelineItem item = getItem(position);
        if (item instanceof TimelineLabelItem) {
            return TYPE_LABEL;
        } else if (item instanceof TimelineMessageItem) {
            return TYPE_MESSAGE;
        } else if (item instanceof TimelineQuestionnaireItem) {
            return TYPE_QUESTIONNAIRE;
        } else if (item instanceof TimelineMedicationRequestItem) {
            return TYPE_MEDICATION_REQUEST;
        } else if (item instanceof TimelineEducationContentItem){
            return TYPE_EDUCATION_CONTENT;
        } else if (item instanceof TimelineDividerItem) {
            return TYPE_DIVIDER;
        } else if (item instanceof TimelineDocumentItem){
            return TYPE_DOCUMENTS_CONTENT;
        } else {
            return TYPE_MORE;
        }
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_LABEL:
                return new LabelViewHolder(parent);
            case TYPE_MESSAGE:
                return new MessageViewHolder(parent);
            case TYPE_QUESTIONNAIRE:
                return new QuestionnaireViewHolder(parent);
            case TYPE_MEDICATION_REQUEST:
                return new MedicationRequestViewHolder(parent);
            case TYPE_EDUCATION_CONTENT:
                return new EducationContentViewHolder(parent);
            case TYPE_DIVIDER:
                return new DividerViewHolder(parent);
            case TYPE_DOCUMENTS_CONTENT:
                return new DocumentsViewHolder(parent);
            default:
                return new MoreViewHolder(parent);
        }
    }

    /**
     * The layout's root view is cast straight to TextView, so fragment_timeline_item_label must
     * have a TextView as its root.
     */
    private class LabelViewHolder extends RecyclerViewHolder {

        private final TextView labelTextView = (TextView) getItemView();

        public LabelViewHolder(ViewGroup parent) {
            super(context, parent, R.layout.fragment_timeline_item_label);
        }

        @Override
        public void onBindViewHolder(TimelineItem item, RecyclerAdapter adapter) {
            TimelineLabelItem labelItem = (TimelineLabelItem) item;

            final int margins;
            if (mode.shortContent) {
                margins = longMargin;
            } else {
                margins = 0;
            }
            // Margins and the drawable are set on every bind because recycled holders would
            // otherwise keep the values of an earlier item.
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) labelTextView.getLayoutParams();
            lp.setMargins(margins, 0, margins, 0);
            labelTextView.setLayoutParams(lp);

            labelTextView.setText(labelItem.getLabelName());
            Drawable drawable;
            // A drawable id of -1 clears the right drawable; any other value is loaded from
            // resources.
            if (labelItem.getRightDrawableId() == -1){
                drawable = null;
            }
            else{
                drawable = context.getResources().getDrawable(labelItem.getRightDrawableId());
            }

            labelTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        }
    }

    /**
     * An unread message in a case that is not closed gets the yellow background and small margin.
     * A read message, or any message in a closed case, gets white and the long margin. TIMELINE
     * mode then forces the margin to 0 but keeps the background choice.
     */
    private class MessageViewHolder extends MessageTypeViewHolder {

        public MessageViewHolder(ViewGroup parent) {
            super(parent);
        }

        @Override
        public void onBindViewHolder(TimelineItem item, RecyclerAdapter adapter) {
            final CaseMessage message = ((TimelineMessageItem) item).getItem();

            int margins;
            int backgroundId;
            if (patientCase.getStatus(context).equals(CaseStatus.CLOSED) ||
                    message.isRead(context)) {
                margins = longMargin;
                backgroundId = R.drawable.message_background_white;
            } else {
                margins = smallMargin;
                backgroundId = R.drawable.message_background_yellow;
            }

            if (!mode.shortContent) {
                margins = 0;
            }

            setLeftRightMargin(margins);
            messageView.setBackgroundResource(backgroundId);

            messageView.setCaseMessage(message, patientCase );

            // Tapping anywhere on the row opens the message together with the current case.
            itemView.setOnClickListener(view -> message.openMessage(context, patientCase));
        }
    }

    /**
     * Shared base for message and attachment rows. All of them inflate the message layout and look
     * up the message container and the triangle image once.
     */
    private abstract class MessageTypeViewHolder extends RecyclerViewHolder {

        final View itemView;
        final MessageView messageView;
        final ImageView triangleImage;

        public MessageTypeViewHolder(ViewGroup parent) {
            super(context, parent, R.layout.fragment_timeline_item_message);

            itemView = getItemView();
            messageView = AndroidUtils.findView(getItemView(), R.id.message_container);
            triangleImage = AndroidUtils.findView(getItemView(), R.id.message_triangle);
        }

        /**
         * The container padding matches the margin only when the margin equals smallMargin;
         * otherwise the horizontal padding is 0. Example: an unread message in CASE mode gets
         * small margin and small padding, while TIMELINE mode gets 0 for both.
         */
        public void setLeftRightMargin(int margins) {
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            lp.setMargins(margins, 0, margins, 0);
            itemView.setLayoutParams(lp);

            if (margins == smallMargin) {
                messageView.setPadding(margins, messageView.getPaddingTop(), margins, messageView.getPaddingBottom());
            } else {
                messageView.setPadding(0, messageView.getPaddingTop(), 0, messageView.getPaddingBottom());
            }
        }

        public void showTriangleImage(boolean show) {
            if (show) {
                AndroidUtils.show(triangleImage);
            } else {
                AndroidUtils.hide(triangleImage);
            }
        }
    }

    /**
     * Binds any attachment row: small margin in CASE mode and 0 in TIMELINE mode, triangle shown
     * only for connected items, and clicks handed to onItemClick.
     */
    private class AttachedViewHolder<T> extends MessageTypeViewHolder {

        public AttachedViewHolder(ViewGroup parent) {
            super(parent);
        }

        @Override
        public void onBindViewHolder(TimelineItem item, RecyclerAdapter adapter) {
            // This raw cast is unchecked. T is right only because onCreateViewHolder gives each
            // item class the holder subclass with the same attachment type.
            final AttachedItem<T> attachedItem = (AttachedItem) item;

            int margins = mode.shortContent ? smallMargin : 0;

            setLeftRightMargin(margins);

            messageView.setAttached(attachedItem.getItem());

            showTriangleImage(attachedItem.isConnected());

            // The listener sits on the message container, not the whole row, so taps on the margin
            // do nothing.
            messageView.setOnClickListener(view -> onItemClick(attachedItem.getItem()));
        }

        protected void onItemClick(T item) {
            //Override this for each class extending this class
        }
    }

    private class QuestionnaireViewHolder extends AttachedViewHolder<Questionnaire> {

        public QuestionnaireViewHolder(ViewGroup parent) {
            super(parent);
        }

        @Override
        protected void onItemClick(Questionnaire item) {
            // Opens the questionnaire when it is completed or the case is active; in every other
            // case the tap does nothing.
            if (item.getStatus(context) == QuestionnaireStatus.COMPLETED || patientCase.getStatus(context).equals(CaseStatus.ACTIVE)) {
                item.openQuestionnaire(context, item, patientCase);
            }
        }
    }

    private class MedicationRequestViewHolder extends AttachedViewHolder<MedicationRequest> {

        public MedicationRequestViewHolder(ViewGroup parent) {
            super(parent);
        }

        @Override
        protected void onItemClick(MedicationRequest medicationRequest) {
            medicationRequest.openMedicationRequest(context);
        }
    }

    private class DocumentsViewHolder extends AttachedViewHolder<Document> {

        public DocumentsViewHolder(ViewGroup parent) {
            super(parent);
        }

        @Override
        protected void onItemClick(Document document) {
            // When the permission still has to be requested, the click ends here and the document
            // is not opened; the user must tap again after granting it.
            if (CheckPermissions()){
                document.openDocument(document, patientCase, context);
            }
        }
    }

    private class EducationContentViewHolder extends AttachedViewHolder<EducationContent> {

        public EducationContentViewHolder(ViewGroup parent) {
            super(parent);
        }

        @Override
        protected void onItemClick(EducationContent item) {
            item.openEducationContent(context);
        }
    }

    /**
     * Each holder reads the three divider heights from resources when it is created.
     */
    private class DividerViewHolder extends RecyclerViewHolder {

        final int smallHeight = context.getResources().getDimensionPixelSize(R.dimen.timeline_divider_height_small);
        final int mediumHeight = context.getResources().getDimensionPixelSize(R.dimen.timeline_divider_height_medium);
        final int longHeight = context.getResources().getDimensionPixelSize(R.dimen.timeline_divider_height_long);

        private final View dividerView = getItemView();

        public DividerViewHolder(ViewGroup parent) {
            super(context, parent, R.layout.fragment_timeline_item_divider);
        }

        @Override
        public void onBindViewHolder(TimelineItem item, RecyclerAdapter adapter) {
            final TimelineDividerItem dividerItem = (TimelineDividerItem) item;

            final TimelineItem prevItem = dividerItem.getPrevItem();
            final TimelineItem currItem = dividerItem.getCurrItem();

            final int margins;
            if (mode.shortContent) {
                margins = longMargin;
            } else {
                margins = 0;
            }

            final int dividerHeight;
            final int colorResId;
            // A dark divider is short and dark. Otherwise it is tall and light when either
            // neighbour is colored or there is no previous item, and short with the normal color
            // in every other case.
            if (dividerItem.isDark()) {
                dividerHeight = smallHeight;
                colorResId = R.color.theme_divider_dark;
            } else {
                // currItem is read without a null check, which holds because addTimelineItem
                // always passes the new item and the closing divider passes the last row.
                if (currItem.isColored(context) || prevItem == null || prevItem.isColored(context)) {
                    dividerHeight = longHeight;
                    colorResId = R.color.theme_divider_light;
                } else {
                    dividerHeight = smallHeight;
                    colorResId = R.color.theme_divider;
                }
            }

            RecyclerView.LayoutParams dividerLp = (RecyclerView.LayoutParams) dividerView.getLayoutParams();
            dividerLp.setMargins(margins, 0, margins, 0);
            dividerLp.height = dividerHeight;
            dividerView.setLayoutParams(dividerLp);

            AndroidUtils.setBackgroundCompat(dividerView, new ColorDrawable(context.getResources().getColor(colorResId)));
        }
    }

    /**
     * A count above zero shows the "more" text and opens the full timeline for this case. Zero
     * shows empty text and removes the listener, so a recycled holder keeps no stale click.
     */
    private class MoreViewHolder extends RecyclerViewHolder {

        final TextView moreTextView = (TextView) getItemView();

        public MoreViewHolder(ViewGroup parent) {
            super(context, parent, R.layout.fragment_timeline_item_more);
        }

        @Override
        public void onBindViewHolder(TimelineItem item, RecyclerAdapter adapter) {
            final int moreCount = ((TimelineMoreItem) item).getMoreCount();

            if (moreCount > 0) {
                moreTextView.setText(context.getString(R.string.dashboard_message_more, moreCount));
                // Starts TimelineActivity through its intent builder, passing the same case so the
                // full list shows it.
                moreTextView.setOnClickListener(view -> TimelineActivity_.intent(context).patientCase(patientCase).start());
            } else {
                moreTextView.setText("");
                moreTextView.setOnClickListener(null);
            }
        }

    }

    /**
     * Below Android M it returns true at once. From M on, a missing write-storage permission is
     * requested and false is returned; a granted one falls through to return true. Any exception
     * is printed and also ends in true.
     */
    private boolean CheckPermissions() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if ((ActivityCompat.checkSelfPermission(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                    ActivityCompat.requestPermissions(context, StoragePermission, STORAGE_REQUEST_CODE);
                    return false;
                }
            } else {
                return true;
            }
        }
        catch (Exception ee)
        {
            ee.printStackTrace();
        }
        return true;
    }

    /**
     * CASE builds the short grouped summary with side margins; TIMELINE builds the full
     * per-message list with no side margins.
     */
    public enum Mode {
        CASE(true),
        TIMELINE(false);

        /**
         * Read directly by the adapter and its holders, which the nesting inside the same
         * top-level class allows.
         */
        private boolean shortContent;

        Mode(boolean shortContent) {
            this.shortContent = shortContent;
        }
    }
}
