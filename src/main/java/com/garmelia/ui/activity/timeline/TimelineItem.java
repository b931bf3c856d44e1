/*
 * Defines the rows a timeline list can hold, all built on RecyclerAdapter.AdapterItem: plain rows
 * for labels, dividers and "more" counts, and rows that wrap a domain object. isColored tells
 * whether a row is drawn highlighted: false by default, always true for attached items, and the
 * unread state for messages. AttachedItem adds a typed getItem and a flag for a connector to
 * neighbouring items.
 */
package com.garmelia.ui.activity.timeline;

import android.content.Context;

import com.garmelia.api.CaseMessage;
import com.garmelia.api.Document;
import com.garmelia.api.EducationContent;
import com.garmelia.api.MedicationRequest;
import com.garmelia.api.Questionnaire;
import com.garmelia.ui.widget.RecyclerAdapter;

// Base class representing timeline item.
public class TimelineItem extends RecyclerAdapter.AdapterItem {

    public TimelineItem() {
    }

    public TimelineItem(Object item) {
        super(item);
    }

    /**
     * Default for rows without a highlight.
     */
    public boolean isColored(Context context) {
        return false;
    }

    public static class TimelineLabelItem extends TimelineItem {

        private final String labelName;
        private final int rightDrawableId;

        public TimelineLabelItem(String labelName) {
            // Without a drawable, -1 is stored in its place.
            this(labelName, -1);
        }

        public TimelineLabelItem(String labelName, int rightDrawableId) {
            this.labelName = labelName;
            this.rightDrawableId = rightDrawableId;
        }

        public String getLabelName() {
            return labelName;
        }

        public int getRightDrawableId() {
            return rightDrawableId;
        }
    }

    public static class TimelineDividerItem extends TimelineItem {
        private boolean isDark;
        private TimelineItem prevItem, currItem;

        /**
         * A divider is built either with a shade or with the two items it separates. The shade
         * form leaves both items null, and the pair form leaves isDark false.
         */
        public TimelineDividerItem(boolean isDark) {
            this.isDark = isDark;
        }

        public TimelineDividerItem(TimelineItem prevItem, TimelineItem currItem) {
            this.prevItem = prevItem;
            this.currItem = currItem;
        }

        public boolean isDark() {
            return isDark;
        }

        public TimelineItem getPrevItem() {
            return prevItem;
        }

        public TimelineItem getCurrItem() {
            return currItem;
        }
    }

    // More item, holding the count of further entries
    public static class TimelineMoreItem extends TimelineItem {

        /**
         * The count is stored as given, without range checks.
         */
        private final int moreCount;

        public TimelineMoreItem(int moreCount) {
            this.moreCount = moreCount;
        }

        public int getMoreCount() {
            return moreCount;
        }
    }

    // Base class for items having optional connector in timeline
    public abstract static class AttachedItem<T> extends TimelineItem {

        private final boolean isConnected;
        public AttachedItem(T item) {
            this(item, false);
        }

        /**
         * The one-argument constructor passes false here.
         */
        public AttachedItem(T item, boolean isConnected) {
            super(item);
            this.isConnected = isConnected;
        }

        @SuppressWarnings("unchecked")
        @Override
        public T getItem() {
            // The cast holds because the constructors accept only a T.
            return (T) super.getItem();
        }

        public boolean isConnected() {
            return isConnected;
        }

        @Override
        public boolean isColored(Context context) {
            // Attached items are highlighted whatever the context.
            return true;
        }
    }

    public static class TimelineMessageItem extends TimelineItem {

        public TimelineMessageItem(CaseMessage message) {
            super(message);
        }

        @Override
        public CaseMessage getItem() {
            // The cast holds because the constructor accepts only a CaseMessage.
            return (CaseMessage)super.getItem();
        }

        @Override
        public boolean isColored(Context context) {
            // The highlight follows the message's unread state, so it is evaluated again on each
            // call.
            return getItem().isUnread(context);
        }
    }

    /**
     * Each subclass only fixes the wrapped type; the connector flag defaults to false.
     */
    public static class TimelineQuestionnaireItem extends AttachedItem<Questionnaire> {
        public TimelineQuestionnaireItem(Questionnaire questionnaire) {
            super(questionnaire);
        }

        public TimelineQuestionnaireItem(Questionnaire questionnaire, boolean isConnected) {
            super(questionnaire, isConnected);
        }
    }

    public static class TimelineDocumentItem extends AttachedItem<Document> {
        public TimelineDocumentItem(Document document) {
            super(document);
        }

        public TimelineDocumentItem(Document document, boolean isConnected) {
            super(document, isConnected);
        }
    }

    public static class TimelineMedicationRequestItem extends AttachedItem<MedicationRequest> {
        public TimelineMedicationRequestItem(MedicationRequest medicationRequest) {
            super(medicationRequest);
        }

        public TimelineMedicationRequestItem(MedicationRequest medicationRequest, boolean isConnected) {
            super(medicationRequest, isConnected);
        }
    }

    public static class TimelineEducationContentItem extends AttachedItem<EducationContent> {
        public TimelineEducationContentItem(EducationContent educationContent) {
            super(educationContent);
        }

        public TimelineEducationContentItem(EducationContent educationContent, boolean isConnected) {
            super(educationContent, isConnected);
        }
    }

}
