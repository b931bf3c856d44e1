package com.garmelia.model;

import android.content.Context;

import com.google.common.collect.Iterables;
import com.garmelia.api.CaseMessage;
import com.garmelia.api.LookupKeysResponse;
import com.garmelia.api.Provider;
import com.garmelia.api.Questionnaire;
import com.garmelia.bean.AuthManager_;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Model object representing a case
 */
public abstract class CaseBase extends BaseObject {

    /**
     * Returns the primary provider ID
     *
     * @return provider id
     */
    public abstract int getProviderId();

    /**
     * Returns the lookup key representing the case status, which needs to be mapped using
     * {@link com.garmelia.api.LookupKeysResponse}
     *
     * @return case status LU
     */
    public abstract int getCaseStatusLU();

    /**
     * Returns an array of messages for the current case, which need to be filtered to show messages
     * to the patient
     *
     * @return all case messages
     */
    public abstract CaseMessage[] getMessage();

    /**
     * Returns an array of Provider for the current case
     *
     * @return all providers of the case
     */
    public abstract Provider[] getProvider();

    /**
     * Filters array of messages available for the current case and returns text messages
     *
     * @return text messages of case or null if case does not have any message entries
     */
    public CaseMessage[] getTextMessages() {
        // check if case contains any messages
        if (getMessage() == null) {
            // Null only when the case has no message array at all. If no message qualifies below,
            // the result is an empty array.
            return null;
        }

        // loop through messages and add text message
        final List<CaseMessage> messages = new ArrayList<CaseMessage>();
        // A message is kept if it carries any of these kinds of content. Messages with none of
        // them are dropped.
        for (CaseMessage message : getMessage()) {
            if (message.hasBodyText()
                    || message.hasMedium()
                    || message.hasEducationContent()
                    || message.hasQuestionnaire()
                    || message.hasMedicationRequest()) {
                messages.add(message);
            }
        }

        // sort messages
        Collections.sort(messages, new CaseMessageBase.MessageComparator());

        // return as array
        return messages.toArray(new CaseMessage[messages.size()]);
    }

    /**
     * Indicates whether a message was sent by a provider
     *
     * @param message case
     * @return true if is provider message
     */
    private Boolean isProviderMessage(CaseMessage message) {
        if (message.getSenderId() == getProviderId()) {
            return true;
        }
        return false;
    }

    /**
     * Searches case's messages for one that matches the given message id
     *
     * @param messageId to search for
     * @return a message object or null if not found
     */
    public CaseMessage findMessageById(final int messageId) {
        // A missing or empty message array gives null without searching.
        if (getMessage() == null || getMessage().length == 0) {
            return null;
        }
        return Iterables.find(Arrays.asList(getMessage()),
                message -> message.getMessageId() == messageId, null);
    }

    /**
     * Clinic case can have more than one questionnaire, returns the first one found
     *
     * @return a questionnaire or null if case does not have any message entries
     */
    public Questionnaire getFirstQuestionnaire() {
        // Messages are scanned in array order, not in the sorted order of getTextMessages(). Only
        // the first questionnaire of the first message that has any is returned.
        if (getMessage() == null || getMessage().length == 0) {
            return null;
        }

        // loop through messages
        for (CaseMessage message : getMessage()) {
            // check if message contains a questionnaire and return if found
            if (message.getQuestionnaire() != null && message.getQuestionnaire().length > 0) {
                return message.getQuestionnaire()[0];
            }
        }

        return null;
    }

    /**
     * Searches for {@link Questionnaire} with given id and returns it, if found
     *
     * @param questionnaireId to find
     * @return {@link Questionnaire} with questionnaireId or null if it cannot be found
     */
    public Questionnaire findQuestionnaireById(final int questionnaireId) {
        if (getMessage() == null || getMessage().length == 0) {
            return null;
        }

        Questionnaire result;

        // loop through messages
        for (CaseMessage message : getMessage()) {
            // check if message contains the questionnaire and return if found
            result = message.findQuestionnaireById(questionnaireId);
            // The first match in array order wins.
            if (result != null) {
                return result;
            }
        }
        return null;
    }

    /**
     * Looks for a provider record for a given id and returns it, if found
     *
     * @param providerId id to look for
     * @return provider or null if not found
     */
    public Provider findProviderById(final int providerId) {
        if (getProvider() != null) {
            for (Provider provider : getProvider()) {
                // The first provider with the given id wins.
                if (provider.getProviderId() == providerId) {
                    return provider;
                }
            }
        }
        return null;
    }

    /**
     * Looks for a provider record for a given id and returns it, if found,
     * otherwise returns the primary provider
     *
     * @param providerId id to look for
     * @return provider or null if not found
     */
    public Provider findProviderByIdIfNullReturnPrimary(final int providerId) {
        final Provider result = findProviderById(providerId);
        // Can still be null when there is neither a match nor a primary provider.
        return result == null ? getPrimaryProvider() : result;
    }

    /**
     * Looks for a provider record with a given userId and returns it, if found
     *
     * @param userId id to look for
     * @return provider or null if not found
     */
    public Provider findProviderByUserId(final int userId) {
        if (getProvider() != null) {
            for (Provider provider : getProvider()) {
                if (provider.getUserId() == userId) {
                    return provider;
                }
            }
        }
        return null;
    }

    /**
     * Looks for a provider record with a given userId and returns it, if found, otherwise
     * returns primary provider
     *
     * @param userId id to look for
     * @return provider or null if not found
     */
    public Provider findProviderByUserIdIfNullReturnPrimary(final int userId) {
        final Provider result = findProviderByUserId(userId);
        return result == null ? getPrimaryProvider() : result;
    }

    /**
     * Returns the {@link Provider} marked as primary, falling back to the one matching the
     * case's provider id
     *
     * @return primary provider  or null
     */
    public Provider getPrimaryProvider() {
        if (getProvider() == null) {
            return null;
        }

        // An explicit primary flag takes precedence. Matching the case's provider id is only a
        // fallback.
        for (Provider provider : getProvider()) {
            if (provider.getPrimary()) {
                return provider;
            }
        }

        if (getProvider().length > 0) {
            for (Provider provider : getProvider()) {
                if (provider.getProviderId() == getProviderId()) {
                    return provider;
                }
            }
        }
        return null;
    }

    /**
     * Returns an array of non-primary/secondary providers for a case
     *
     * @return array of secondary providers, empty if there are none
     */
    public Provider[] getSecondaryProviders() {
        final List<Provider> providers = new ArrayList<Provider>();

        if (getProvider() != null && getProvider().length > 0) {
            for (Provider provider : getProvider()) {
                // Secondary here means any provider whose id differs from getProviderId(). The
                // primary flag is not consulted. With no providers, an empty array is returned.
                if (provider.getProviderId() != getProviderId()) {
                    providers.add(provider);
                }
            }
        }

        return providers.toArray(new Provider[providers.size()]);
    }

    /**
     * Retrieves the status for this case
     *
     * @param context Application context
     * @return the status for this case based on the status code of this case
     */
    public CaseStatus getStatus(final Context context) {
        // Same reverse lookup of a status code as in AppointmentBase. Null when the lookup keys or
        // case statuses are absent, or when no entry matches.
        final LookupKeysResponse lookupKeys =
                AuthManager_.getInstance_(context).getLookupKeys();

        // loop through entries and return one that matches case
        if (lookupKeys != null && lookupKeys.getCaseStatus() != null) {
            for (Map.Entry<CaseStatus, Integer> entry : lookupKeys.getCaseStatus().entrySet()) {
                if (getCaseStatusLU() == entry.getValue()) {
                    return entry.getKey();
                }
            }
        }

        return null;
    }

    /**
     * Updates unread status of a message for a given case
     *
     * @param updatedMessage to update
     */
    public void updateUnreadMessage(final CaseMessage updatedMessage) {
        final CaseMessage message = findMessageById(updatedMessage.getMessageId());

        if (message == null) {
            return;
        }

        // Only the read flag is copied, and the rest of the stored message is kept. Unknown ids
        // are ignored.
        message.setRead(updatedMessage.getRead());
    }

    /**
     * Updates a message for a given case
     *
     * @param updatedMessage to update
     */
    public void updateMessage(final CaseMessage updatedMessage) {
        final CaseMessage[] messages = getMessage();

        if (messages == null || messages.length <= 0) {
            return;
        }

        // Every entry with the matching id is replaced, not just the first. Unknown ids change
        // nothing.
        for (int i = 0; i < messages.length; i++) {
            if (updatedMessage.getMessageId() == messages[i].getMessageId()) {
                messages[i] = updatedMessage;
            }
        }
    }

    /**
     * Updates a questionnaire record for a given "updated" questionnaire
     *
     * @param updatedQuestionnaire to update
     */
    public void updateQuestionnaire(final Questionnaire updatedQuestionnaire) {
        if (getMessage() == null) {
            return;
        }

        for (CaseMessage message : getMessage()) {
            // Every message receives the update, with no stop after the first.
            message.updateQuestionnaire(updatedQuestionnaire);
        }
    }

}
