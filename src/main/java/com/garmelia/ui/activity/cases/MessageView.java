package com.garmelia.ui.activity.cases;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmelia.R;
import com.garmelia.api.Case;
import com.garmelia.api.CaseMessage;
import com.garmelia.api.Document;
import com.garmelia.api.EducationContent;
import com.garmelia.api.MedicationRequest;
import com.garmelia.api.Questionnaire;
import com.garmelia.model.CaseStatus;
import com.garmelia.ui.activity.messages.MessageBinder;
import com.garmelia.ui.widget.Typeface;
import com.garmelia.utils.AndroidUtils;

/**
 * View for a single case message, showing icons for what is attached to it,
 * or for a single attached object.
 */
public class MessageView extends LinearLayout {

    /* Text views */
    private TextView messageHeader;
    private TextView messageText;

    /* Image views */
    private ImageView primaryImage;
    private ImageView secondaryImage;

    public MessageView(Context context) {
        super(context);
    }

    public MessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MessageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Views are looked up once after inflation. setCaseMessage and configureAttached use these
     * fields, so call them only on an inflated view, or the fields are still null.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        /* Init views */
        this.messageHeader = (TextView) AndroidUtils.findView(this, R.id.message_header);
        this.messageText = (TextView) AndroidUtils.findView(this, R.id.message_text);
        this.primaryImage = (ImageView) AndroidUtils.findView(this, R.id.message_primary_icon);
        this.secondaryImage = (ImageView) AndroidUtils.findView(this, R.id.message_secondary_icon);
    }

    /**
     * Binds the message and sets the icons of its attachments, grayed out when the case
     * is closed or the message is read.
     *
     * @param message - model object
     * @param medicalCase Parent case
     */
    public void setCaseMessage(CaseMessage message, Case medicalCase) {

        // A null message changes nothing, so the header, text and icons keep whatever an earlier
        // bind left on them.
        if (message != null) {

            MessageBinder binder = new MessageBinder(message);
            binder.bindHeader(messageHeader);
            binder.bindText(messageText, true);

            /* Sets appendix image and adjust it's state */

            int primaryIconRes;
            int secondaryIconRes;
            int secondaryQuestIconRes;
            int camerIconRes;
            int attachmentIconRes;

            // medicalCase must be non-null whenever message is. Icons are green only for an unread
            // message in a case that is not closed. A closed case or a read message gets the gray
            // set.
            boolean enabled = (!medicalCase.getStatus(getContext()).equals(CaseStatus.CLOSED)) && !message.isRead(getContext());

            // Both icon sets are picked before the branches below, so those branches only move
            // values between these variables and never mix gray with green.
            if(!enabled) {
                primaryIconRes = R.drawable.ic_medication_request_gray;
                secondaryIconRes = R.drawable.ic_material_gray;
                secondaryQuestIconRes = R.drawable.ic_questionnaire_created_gray;
                camerIconRes = R.drawable.ic_camera_gray;
                attachmentIconRes = R.drawable.attachment_grey;
            } else {
                primaryIconRes = R.drawable.ic_medication_request_green;
                secondaryIconRes = R.drawable.ic_material_green;
                secondaryQuestIconRes = R.drawable.ic_questionnaire_created_green;
                camerIconRes = R.drawable.ic_camera_green;
                attachmentIconRes = R.drawable.attachment_green;
            }

            boolean isSenderLoggedInUser = message.isSenderIsLoggedInUser(getContext());

            // Only two icon slots exist, so attachments go in a fixed priority: medication
            // request, education content, questionnaire, medium, then documents. Lower ones are
            // dropped. For example, a medication request plus a questionnaire from someone else
            // shows medication first and questionnaire second. A medication request plus education
            // content shows medication and material.
            if(message.hasMedicationRequest()) {
                /* With education content the material icon stays as the secondary icon */
                if(!message.hasEducationContent()) {
                    // A questionnaire icon appears only when someone other than the logged-in user
                    // sent the message.
                    if(!isSenderLoggedInUser && message.hasQuestionnaire()) {
                        secondaryIconRes = secondaryQuestIconRes;
                    } else {
                        // -1 marks an empty slot. The show/hide checks below compare against it.
                        secondaryIconRes = -1;
                    }
                }
            } else if(message.hasEducationContent()) {
                // Without a medication request, the material icon moves up into the primary slot.
                primaryIconRes = secondaryIconRes;
                if(!isSenderLoggedInUser && message.hasQuestionnaire()) {
                    secondaryIconRes = secondaryQuestIconRes;
                } else {
                    secondaryIconRes = -1;
                }
            } else if(!isSenderLoggedInUser && message.hasQuestionnaire()) {
                // The camera icon can only take the second slot here. Without a questionnaire it
                // is shown first, in the last branch.
                primaryIconRes = secondaryQuestIconRes;
                if(message.hasMedium()) {
                    secondaryIconRes = camerIconRes;
                } else {
                    secondaryIconRes = -1;
                }
            } else {
                if (message.hasMedium()) {
                    primaryIconRes = camerIconRes;
                } else if(!isSenderLoggedInUser && message.hasDocuments()){
                    primaryIconRes = attachmentIconRes;
                } else {
                    primaryIconRes = -1;
                }
                secondaryIconRes = -1;
            }

            /* Set primary icon */
            if (primaryIconRes == -1) {
                // Each slot is hidden or shown explicitly on every bind, because an earlier bind
                // of this view may have left it in the other state.
                AndroidUtils.hide(new View[]{this.primaryImage});
            } else {
                AndroidUtils.show2(new View[]{this.primaryImage});
                this.primaryImage.setImageResource(primaryIconRes);
            }

            /* Set secondary icon */
            if (secondaryIconRes == -1) {
                AndroidUtils.hide(new View[]{this.secondaryImage});
            } else {
                AndroidUtils.show2(new View[]{this.secondaryImage});
                this.secondaryImage.setImageResource(secondaryIconRes);
            }
        }
    }

    /**
     * Set attached object
     * @param object attached Questionnaire, MedicationRequest, EducationContent or Document
     */
    public void setAttached(Object object) {
        // Dispatches on the runtime type, in this order. Anything else, including null, matches no
        // instanceof test and leaves the view unchanged.
        if (object instanceof Questionnaire) {
            setAttached((Questionnaire) object);
        }
        else if (object instanceof MedicationRequest) {
            setAttached((MedicationRequest) object);
        }
        else if(object instanceof EducationContent) {
            setAttached((EducationContent) object);
        }
        else if(object instanceof Document) {
            setAttached((Document) object);
        }
    }

    /**
     * Set Questionnaire in attached response
     * @param questionnaire Questionnaire object
     */
    public void setAttached(Questionnaire questionnaire) {
        setQuestionnaire(questionnaire);
    }

    /**
     * Set Attachment in attached response
     * @param document Document object
     */
    public void setAttached(Document document) {
        setAttachment(document);
    }

    /**
     * Set MedicationRequest in attached response
     * @param medicationRequest MedicationRequest object
     */
    public void setAttached(MedicationRequest medicationRequest) {
        setMedicationRequest(medicationRequest);
    }

    /**
     * Set EducationContent in attached response
     * @param educationContent EducationContent object
     */
    public void setAttached(EducationContent educationContent) {
        setEducationContent(educationContent);
    }

    /**
     * Set questionnaire
     * @param questionnaire Questionnaire object
     */
    public void setQuestionnaire(Questionnaire questionnaire) {

        // The attached object must be non-null, because its getters are called directly. The same
        // holds for setAttachment and setEducationContent.
        configureAttached(
                /* Header */
                questionnaire.getStatusText(getContext()),
                /* Text */
                questionnaire.getContentTitle(),
                /* Icon */
                questionnaire.getStatusIcon(getContext()),
                /* Background*/
                R.drawable.item_questionnaire_background
        );
    }

    /**
     * Set attachment
     * @param document Document object
     */
    public void setAttachment(Document document) {

        configureAttached(
                /* Header */
                "Attachment",
                /* Text */
                document.getTitle(),
                /* Icon */
                document.getAttachmentIcon(),
                /* Background*/
                R.drawable.item_attachment_background
        );
    }

    /**
     * Set medication request on attached message
     * @param medicationRequest MedicationRequest object
     */
    public void setMedicationRequest(MedicationRequest medicationRequest) {


        /* Configure medication request attached */
        configureAttached(
                /* Header */
                getContext().getString(R.string.medication_request_title),
                /* Text */
                getContext().getString(R.string.medication_request_name),
                /* Icon */
                R.drawable.ic_medication_request,
                /* Background*/
                R.drawable.medication_filled_background
        );
    }

    /**
     * Set education content on attach message
     * @param educationContent EducationContent object
     */
    public void setEducationContent(EducationContent educationContent) {

        /* Configure educationContent attached */
        configureAttached(
                /* Header */
                getContext().getString(R.string.education_content_title),
                /* Text */
                educationContent.getTitle(),
                /* Icon */
                R.drawable.ic_material,
                /* Background*/
                R.drawable.education_content_background
        );
    }

    /**
     * Universal configurable attached view
     * @param header - header text
     * @param content - title text
     * @param iconResId - icon resource for primary image
     * @param backgroundColorResId - background resource of this message
     */
    private void configureAttached(
            String header,
            String content,
            int iconResId,
            int backgroundColorResId) {

        // Color, size and typeface are forced here on every call. Nothing in this class restores
        // their earlier values.
        this.messageHeader.setTextColor(Color.WHITE);
        this.messageText.setTextColor(Color.WHITE);

        // getDimension already returns pixels, so the unit must be COMPLEX_UNIT_PX. A scaled unit
        // would scale the size a second time.
        this.messageText.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimension(R.dimen.questionnaire_text_size));
        // NORMAL applies no synthetic bold or italic on top of the given typeface.
        this.messageText.setTypeface(Typeface.TRADE_GOTHIC_LT_BD2.getTypeface(getContext()), android.graphics.Typeface.NORMAL);

        this.messageHeader.setText(header);
        this.messageText.setText(content);

        /* Set appendix icon */
        AndroidUtils.show2(new View[]{this.primaryImage});
        // Together with the show2 call above, this makes the primary icon visible even if
        // setCaseMessage hid it. The secondary icon keeps whatever state it had.
        this.primaryImage.setImageResource(iconResId);

        /* Set background */
        setBackgroundResource(backgroundColorResId);
    }
}
