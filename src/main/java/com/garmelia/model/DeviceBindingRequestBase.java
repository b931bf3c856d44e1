/*
 * Abstract case-like record holding messages and providers. It filters messages and sorts them
 * newest first, finds messages, questionnaires and providers by id, and resolves a primary
 * provider with a fallback to the record's own provider id. The case status is resolved through
 * lookup keys held by AuthManager. The update methods write into the arrays the getters return,
 * replacing messages or passing questionnaire changes down to each message.
 */
package com.garmelia.model;

import android.content.Context;

import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.garmelia.api.CaseMessage;
import com.garmelia.api.LookupKeysResponse;
import com.garmelia.api.Provider;
import com.garmelia.api.Questionnaire;
import com.garmelia.bean.AuthManager;
import com.garmelia.bean.AuthManager_;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public abstract class DeviceBindingRequestBase extends BaseObject {

	public abstract int getCaseStatusLU();

	public abstract CaseMessage[] getMessage();

	public abstract Provider[] getProvider();

	public abstract int getProviderId();

	/**
	 * Keeps messages that have body, media, education content, a questionnaire or a medication
	 * request; a message with only documents is dropped. The result is sorted newest first. It is
	 * null when there is no message array and empty when nothing qualifies.
	 */
	public CaseMessage[] getTextMessages() {
		if (getMessage() == null) { return null; }
		List<CaseMessage> filteredMessages = new ArrayList<CaseMessage>();
		for (CaseMessage message : getMessage()) {
			if (message.hasBodyText()
				|| message.hasMedium()
				|| message.hasEducationContent()
				|| message.hasQuestionnaire()
				|| message.hasMedicationRequest()) {
				filteredMessages.add(message);
			}
		}
		Collections.sort(filteredMessages, new CaseMessageBase.MessageComparator());
		return filteredMessages.toArray(new CaseMessage[filteredMessages.size()]);
	}

	public CaseMessage findMessageById(final int id) {
		if (getMessage() == null || getMessage().length == 0) { return null; }
		// Iterables.find with a null default returns the first message with that id, or null when
		// none matches.
		return Iterables.find(Arrays.asList(getMessage()), new Predicate<CaseMessage>() {
			@Override
			public boolean apply(CaseMessage object) {
				return object.getMessageId() == id;
			}
		}, null);
	}

	/**
	 * Searches in the array's own order, not the sorted order of getTextMessages.
	 */
	public Questionnaire getFirstQuestionnaire() {
		if (getMessage() != null) {
			for (CaseMessage message : getMessage()) {
				if (message.getQuestionnaire() != null && message.getQuestionnaire().length > 0) {
					return message.getQuestionnaire()[0];
				}
			}
		}
		return null;
	}

	public Questionnaire findQuestionnaireById(int questionnaireId) {
		if (getMessage() != null) {
			for (CaseMessage message : getMessage()) {
				Questionnaire possibleQ = message.findQuestionnaireById(questionnaireId);
				if (possibleQ != null) { return possibleQ; }
			}
		}
		return null;
	}

	public Provider findProviderById(int id) {
		if (getProvider() != null) {
			for (Provider provider : getProvider()) {
				if (provider.getProviderId() == id) { return provider; }
			}
		}
		return null;
	}

	public Provider findProviderByIdIfNullReturnPrimary(int id) {
		Provider provider = findProviderById(id);
		if (provider == null) {
			provider = getPrimaryProvider();
		}
		return provider;
	}

	public Provider findProviderByUserId(int id) {
		if (getProvider() != null) {
			for (Provider provider : getProvider()) {
				if (provider.getUserId() == id) { return provider; }
			}
		}
		return null;
	}

	public Provider findProviderByUserIdIfNullReturnPrimary(int id) {
		Provider provider = findProviderByUserId(id);
		if (provider == null) {
			provider = getPrimaryProvider();
		}
		return provider;
	}

	/**
	 * A provider flagged primary wins. Failing that, the provider whose id equals getProviderId()
	 * is used, and otherwise null. Example: with no primary flag set, getProviderId() 7 and
	 * providers 3 and 7, the result is provider 7.
	 */
	public Provider getPrimaryProvider() {
		Provider result = null;
		if (getProvider() != null) {
			for (Provider provider : getProvider()) {
				if (provider.getPrimary()) {
					result = provider;
					break;
				}
			}
			if (result == null && getProvider().length > 0) {
				for (Provider provider : getProvider()) {
					if (provider.getProviderId() == getProviderId()) {
						result = provider;
						break;
					}
				}
			}
		}
		return result;
	}

	/**
	 * Returns every provider whose id differs from getProviderId(), ignoring the primary flag. The
	 * result is never null and may be empty.
	 */
	public Provider[] getSecondaryProviders() {
		List<Provider> secondaries = new ArrayList<Provider>();
		if (getProvider() != null && getProvider().length > 0) {
			for (Provider provider : getProvider()) {
				if (provider.getProviderId() != getProviderId()) {
					secondaries.add(provider);
				}
			}
		}
		return secondaries.toArray(new Provider[secondaries.size()]);
	}

	/**
	 * Reverse lookup in the map from CaseStatus to numeric code. Returns null when the lookup keys
	 * or the map are missing, or when no code equals getCaseStatusLU().
	 */
	public CaseStatus getStatus(Context context) {
		AuthManager authManager = AuthManager_.getInstance_(context);
		LookupKeysResponse keys = authManager.getLookupKeys();
		if (keys != null && keys.getCaseStatus() != null) {
			for (Map.Entry<CaseStatus, Integer> entry : keys.getCaseStatus().entrySet()) {
				if (entry.getValue() == getCaseStatusLU()) { return entry.getKey(); }
			}
		}
		return null;
	}

	/**
	 * Copies only the read flag onto the stored message; a message id that is not found is
	 * ignored.
	 */
	public void updateUnreadMessage(CaseMessage message) {
		CaseMessage existingMessage = findMessageById(message.getMessageId());
		if (existingMessage == null) { return; }
		existingMessage.setRead(message.getRead());
	}

	/**
	 * Replaces each entry with the same message id in the array getMessage() returns.
	 */
	public void updateMessage(CaseMessage message) {
		CaseMessage[] messages = getMessage();
		if (messages != null && messages.length > 0) {
			for (int i = 0; i < messages.length; i++) {
				if (message.getMessageId() == messages[i].getMessageId()) {
					messages[i] = message;
				}
			}
		}
	}

	/**
	 * Forwards to every message, and each one replaces any questionnaire with the same id.
	 */
	public void updateQuestionnaire(Questionnaire questionnaire) {
		if (getMessage() != null) {
			for (CaseMessage message : getMessage()) {
				message.updateQuestionnaire(questionnaire);
			}
		}
	}

}
