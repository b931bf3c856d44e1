/*
 * Abstract base for case messages: subclasses supply the body, the attachment arrays, the sender
 * id and the read flag, and this class derives everything else from them. Read state compares the
 * sender id with the user id held by AuthManager. Body text comes out as tag-stripped text, as
 * rendered HTML, or as a capped preview. Attachments can be sorted, looked up, or tested for
 * presence and media type. openMessage launches the message screen for this message.
 */
package com.garmelia.model;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;

import com.garmelia.api.Case;
import com.garmelia.api.CaseMessage;
import com.garmelia.api.Document;
import com.garmelia.api.EducationContent;
import com.garmelia.api.MedicationRequest;
import com.garmelia.api.Medium;
import com.garmelia.api.MessageBody;
import com.garmelia.api.Questionnaire;
import com.garmelia.bean.AuthManager;
import com.garmelia.bean.AuthManager_;
import com.garmelia.ui.activity.base.BaseActivity;
import com.garmelia.ui.activity.messages.MessageActivity_;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class CaseMessageBase extends BaseObject {

	/**
	 * Sorts newest first by send time. Messages without a send time sort after all dated ones, and
	 * two such messages compare as equal and keep their relative order.
	 */
	public static class MessageComparator implements Comparator<CaseMessage> {
		@Override
		public int compare(CaseMessage lhs, CaseMessage rhs) {
			int result = 0;
			// Comparing rhs against lhs reverses natural order, so a later send time gives a
			// negative result and sorts first.
			if (rhs.getSentAt() != null && lhs.getSentAt() != null) {
				result = rhs.getSentAt().compareTo(lhs.getSentAt());
			} else if (lhs.getSentAt() != null) {
				result = -1;
			} else if (rhs.getSentAt() != null) {
				result = 1;
			}
			return result;
		}
	}

	public void openMessage(BaseActivity parent, Case medicalCase) {
		// The cast means only subclasses that are CaseMessage can call this; any other subclass
		// throws ClassCastException.
		MessageActivity_.intent(parent).patientCase(medicalCase).message((CaseMessage)this).start();
	}

	public boolean isRead(Context context) {
		AuthManager mAuthManager = AuthManager_.getInstance_(context);
		// A message sent by the logged-in user counts as read whatever its read flag says.
		return getSenderId() == mAuthManager.getUserId() || getRead();
	}

	public boolean isUnread(Context context) {
		return !isRead(context);
	}

	public boolean isSenderIsLoggedInUser(Context context) {
		AuthManager mAuthManager = AuthManager_.getInstance_(context);
		return getSenderId() == mAuthManager.getUserId();
	}

	/**
	 * Checks only that a body object exists, so a body with null or empty text still counts.
	 */
	public boolean hasBodyText() {
		return getBody() != null;
	}

	public String getBodyText() {
		String bodyText = getBody() == null ? null : getBody().getText();
		if (!TextUtils.isEmpty(bodyText)) {
			// Each exact "<br />" becomes a newline first, then a non-greedy match removes every
			// other tag, e.g. "Hi<br /><b>Bob</b>" becomes "Hi\nBob"; other forms such as "<br>"
			// are simply dropped.
			bodyText = bodyText.replaceAll("<br />", "\n").replaceAll("\\<.*?>", "");
		}
		return bodyText;
	}

	public CharSequence getBodyTextHtml() {
		String bodyText = getBody() == null ? null : getBody().getText();
		return bodyText == null ? null : Html.fromHtml(bodyText);
	}

	public abstract Questionnaire[] getQuestionnaire();

	public abstract Medium[] getMedium();

	/**
	 * Builds a list preview: the raw HTML is cut to 1000 characters before Html.fromHtml parses
	 * it, then the rendered text is cut to 500. For a 3000-character body, 1000 characters are
	 * parsed and at most 500 are kept. A null or empty body is returned unchanged.
	 */
	public String getShortBodyText() {
		String bodyText = getBody() == null ? null : getBody().getText();
		if (!TextUtils.isEmpty(bodyText)) {
			if (bodyText.length() > 1000) {
				bodyText = bodyText.substring(0, 1000);
			}
			bodyText = Html.fromHtml(bodyText).toString();
			if (bodyText.length() > 500) {
				bodyText = bodyText.substring(0, 500);
			}
		}
		return bodyText;
	}

	/**
	 * Replaces the whole body with a new MessageBody holding only this text, so nothing else from
	 * the previous body object is kept.
	 */
	public void setBodyText(String bodyText) {
		MessageBody body = new MessageBody();
		body.setText(bodyText);
		setBody(body);
	}

	public abstract void setBody(MessageBody body);

	public abstract MessageBody getBody();

	public abstract EducationContent[] getEducationContent();

	public Questionnaire[] getSortedQuestionnaire() {
		if (getQuestionnaire() == null) { return null; }
		List<Questionnaire> questionnaires = new ArrayList<Questionnaire>();
		// Copies into a new list, so sorting does not reorder the array getQuestionnaire()
		// returned.
		Collections.addAll(questionnaires, getQuestionnaire());
		Collections.sort(questionnaires, new QuestionnaireBase.QuestionnaireComparator());
		return questionnaires.toArray(new Questionnaire[questionnaires.size()]);
	}

	public abstract Document[] getDocument();

	public abstract MedicationRequest[] getRxReq();

	public abstract int getSenderId();

	public abstract boolean getRead();

	public void updateQuestionnaire(Questionnaire questionnaire) {
		if (getQuestionnaire() != null) {
			// Replaces every entry with the same id, not just the first, inside the array
			// getQuestionnaire() returns; a null array is left alone.
			for (int i = 0; i < getQuestionnaire().length; i++) {
				if (questionnaire.getQuestionnaireId() == getQuestionnaire()[i].getQuestionnaireId()) {
					getQuestionnaire()[i] = questionnaire;
				}
			}
		}
	}

	public Questionnaire findQuestionnaireById(int id) {
		if (getQuestionnaire() != null) {
			for (Questionnaire questionnaire : getQuestionnaire()) {
				if (questionnaire.getQuestionnaireId() == id) { return questionnaire; }
			}
		}
		return null;
	}

	public Medium getFirstMedium() {
		return (getMedium() != null) && (getMedium().length > 0) ? getMedium()[0] : null;
	}

	public EducationContent getFirstEducationContent() {
		return (getEducationContent() != null) && (getEducationContent().length > 0) ? getEducationContent()[0] : null;
	}

	public Medium[] getSortedMedium() {
		if (getMedium() == null) { return null; }
		// Arrays.asList writes through to its array, so this sort reorders the array getMedium()
		// returned in place.
		List<Medium> mediums = Arrays.asList(getMedium());
		Collections.sort(mediums, new BaseObject.UpdatedDateComparator());
		return mediums.toArray(new Medium[mediums.size()]);
	}

	public boolean hasQuestionnaire() {
		return getQuestionnaire() != null && getQuestionnaire().length > 0;
	}

	public boolean hasMedicationRequest() {
		return getRxReq() != null && getRxReq().length > 0;
	}

	public boolean hasMedium() {
		// Relies on getFirstMedium, so an array whose first element is null counts as having no
		// medium.
		return getFirstMedium() != null;
	}

	public boolean hasEducationContent() {
		return getFirstEducationContent() != null;
	}

	public boolean hasOnlyImageMedium() {
		return hasOnlyContentType(MediumBase.Type.IMAGE);
	}

	public boolean hasOnlyVideoMedium() {
		return hasOnlyContentType(MediumBase.Type.VIDEO);
	}

	public boolean hasDocuments() {
		return getDocument() != null && getDocument().length > 0;
	}

	/**
	 * True only when there is at least one medium and each one matches the type. A null or empty
	 * array gives false. For [IMAGE, VIDEO] checked against IMAGE, the loop stops at the second
	 * entry and returns false.
	 */
	public boolean hasOnlyContentType(MediumBase.Type type) {
		boolean result = false;
		if (getMedium() != null && getMedium().length > 0) {
			result = true;
			for (Medium medium : getMedium()) {
				result &= medium.isTypeOf(type);
				if (!result) {
					// we need to fail where not matching
					break;
				}
			}
		}
		return result;
	}

}
