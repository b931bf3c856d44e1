/*
 * Turns one MedicationRequest into a fixed column of RecyclerView rows. The drug name and the
 * patient note become label/value text rows, an optional attachment row sits between them, and
 * divider rows go around each. getItemViewType maps each row class to a view type, and
 * onCreateViewHolder picks the matching holder, whose bind casts the item back. Every medium
 * holder builds its own MediumsAdapter and registers a broadcast receiver on the host activity;
 * the receivers stay in a list until unregisterAllReceivers releases them.
 */
package com.garmelia.ui.activity.prescription;

import android.content.BroadcastReceiver;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmelia.R;
import com.garmelia.api.MedicationRequest;
import com.garmelia.api.Medium;
import com.garmelia.api.Question;
import com.garmelia.model.MediumBase;
import com.garmelia.ui.activity.base.BaseActivity;
import com.garmelia.ui.activity.mediums.MediumsAdapter;
import com.garmelia.ui.widget.RecyclerAdapter;
import com.garmelia.utils.AndroidUtils;

import java.util.ArrayList;
import java.util.List;

public class PrescriptionSummaryAdapter extends RecyclerAdapter<PrescriptionSummaryAdapter.Item> {
    /**
     * getItemViewType only ever returns TYPE_DIVIDER, TYPE_MEDIUM or TYPE_TEXT.
     */
    private final static int TYPE_TEXT    = 2;
    private final static int TYPE_MEDIUM  = 3;

    private final BaseActivity context;
    private final static int TYPE_ANSWER = 0;
    private final static int TYPE_DIVIDER = 1;
    private MedicationRequest medicationRequest;
    private final static String TAG = "AnswersAdapter";
    /**
     * One entry per MediumViewHolder created, and RecyclerView may create more than one; emptied
     * only by unregisterAllReceivers.
     */
    private List<BroadcastReceiver> receivers = new ArrayList<>();

    public PrescriptionSummaryAdapter(BaseActivity context_,RecyclerView listView_,MedicationRequest medicationRequest) {
        context = context_;
        // Layout manager and adapter are attached before any rows exist; setMedicationRequest
        // fills them afterwards.
        listView_.setLayoutManager(new LinearLayoutManager(context_));
        listView_.setAdapter(this);
        // Same rule as the activity: message id 0 gives refill_rx_background, any other id gives
        // filled_rx_background.
        if(medicationRequest.getMessageId() == 0){
            listView_.setBackgroundColor(context_.getResources().getColor(R.color.refill_rx_background));
        }else{
            listView_.setBackgroundColor(context_.getResources().getColor(R.color.filled_rx_background));
        }
        if (medicationRequest != null) {
            setMedicationRequest(medicationRequest);
        }
    }

    public void unregisterAllReceivers() {
        if(!receivers.isEmpty()) {
            for (BroadcastReceiver receiver : receivers) {
                // Unregisters on the same activity the holders registered with; clearing the list
                // makes a second call do nothing.
                context.unregisterReceiver(receiver);
            }
            receivers.clear();
        }
    }

    public void setMedicationRequest(MedicationRequest medicationRequest_) {
        medicationRequest = medicationRequest_;
        medicationRequestChanged();
    }

    private void medicationRequestChanged() {
        List<Item> items = new ArrayList<Item>();
        items.add(new DividerItem());
        // Rows in order are divider, drug name, optional divider plus medium, divider, note,
        // divider. That gives 7 rows with an attachment and 5 without.
        items.add(new TextItem(context.getString(R.string.prescription_description), medicationRequest.getDrugName()));
        // A Medium object takes precedence. Only when it is null and the URI is non-empty is a
        // Medium built, with its content type taken from the URI's extension and the URI as its
        // display value.
        if (medicationRequest.getMedium() != null) {
            items.add(new DividerItem());
            items.add(new MediumItem(medicationRequest.getMedium()));
        } else if (!TextUtils.isEmpty(medicationRequest.getMediumURI())) {
            items.add(new DividerItem());
            Medium medium = new Medium();
            medium.setContentType(MediumBase.Type.contentTypeFromExtension(medicationRequest.getMediumURI()));
            medium.setDisplayValue(medicationRequest.getMediumURI());
            items.add(new MediumItem(medium));
        }
        items.add(new DividerItem());
        items.add(new TextItem(context.getString(R.string.prescription_note_title), medicationRequest.getPatientNote()));
        items.add(new DividerItem());
        this.replaceAll(items);
        // A full refresh, since the whole list was replaced.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        Item item = getItem(position);
        // Anything neither divider nor medium (in practice a TextItem) maps to TYPE_TEXT, which
        // the default branch below serves.
        return (item instanceof DividerItem) ? TYPE_DIVIDER : ((item instanceof MediumItem) ? TYPE_MEDIUM : TYPE_TEXT);
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_DIVIDER:
                return new RecyclerViewHolder(context, parent, R.layout.fragment_answers_item_divider);
            case TYPE_MEDIUM:
                return new MediumViewHolder(parent);
            default:
                return new TextViewHolder(parent);
        }
    }

    public static class Item {}

    private static class DividerItem extends Item {}

    private static class MediumItem extends Item {
        Medium medium;
        MediumItem(Medium medium_) {
            medium = medium_;
        }
    }

    private static class TextItem extends Item {
        String text, value;
        TextItem(String text_, String value_) {
            text = text_;
            value = value_;
        }
    }

    private static class QuestionAttachments extends Question {
        public final List<Medium> mediums;
        public QuestionAttachments(List<Medium> mediums_) {
            mediums = mediums_;
        }
    }

    private class TextViewHolder extends RecyclerViewHolder {
        /**
         * These initializers run after the superclass constructor, so getItemView() already
         * returns the inflated row.
         */
        private final TextView textTextView = (TextView) AndroidUtils.findView(getItemView(), R.id.answer_text);
        private final TextView valueTextView = (TextView) AndroidUtils.findView(getItemView(), R.id.answer_value);

        public TextViewHolder(ViewGroup parent) {
            super(context, parent, R.layout.fragment_answers_item_answer);
        }

        @Override
        public void onBindViewHolder(Item item_, RecyclerAdapter adapter) {
            // The cast relies on getItemViewType routing only TextItems to this holder.
            TextItem item = (TextItem) item_;

            textTextView.setText(item.text);
            valueTextView.setText(item.value);
        }
    }


    private class MediumViewHolder extends RecyclerViewHolder {
        private final MediumsAdapter mediumsAdapter;
        public MediumViewHolder(ViewGroup parent) {
            super(context, parent, R.layout.activity_prescription_summary_mediums);
            View view = getItemView();

            // Works in VIEW mode on this row's view. The receiver it returns is recorded so the
            // activity's onDestroy can release it.
            mediumsAdapter = new MediumsAdapter(PrescriptionSummaryAdapter.this.context,
                    context.getSupportFragmentManager(), MediumsAdapter.Mode.VIEW, view);
            receivers.add(mediumsAdapter.registerReceiver(PrescriptionSummaryAdapter.this.context));

            int margin = context.getResources().getDimensionPixelOffset(R.dimen.base_margin);
            view.setPadding(margin, margin, margin, margin);
        }

        @Override
        public void onBindViewHolder(Item item_, RecyclerAdapter<Item> adapter) {
            MediumItem item = (MediumItem) item_;
            // MediumsAdapter takes a list, so the single medium is wrapped in a one-element list.
            List<Medium> mediums = new ArrayList<>();
            mediums.add(item.medium);
            mediumsAdapter.setMediums(mediums);
            // Posting defers requestLayout until after the current bind, so the row is measured
            // again with the content setMediums just set.
            getItemView().post(() -> getItemView().requestLayout());
        }
    }
}
