/*
 * Keeps the state behind the single stacked message notification: the id of the message it opens,
 * that message's details and case once they are fetched, and the distinct sender names gathered as
 * more messages arrive. The notification builder sets the id only while it is zero and loads the
 * details when needed. reset and clearIfMatches empty the state again. Changes are announced
 * through a subject that carries no value, so subscribers simply re-read the getters.
 */
package com.garmelia.gcm;

import android.content.Context;
import android.text.TextUtils;

import com.garmelia.api.Case;
import com.garmelia.api.CaseCardResponse;
import com.garmelia.api.CaseMessage;
import com.garmelia.api.MessageDetailedResponse;
import com.garmelia.bean.api.ApiManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;
import rx.subjects.PublishSubject;

public class MessageNotificationState {
    ApiManager apiManager;
    Context context;
    private int _currentMessageId;
    private CaseMessage _caseMessage;
    private Case _case;
    private ArrayList<String> _senderNames = new ArrayList<>();
    /**
     * A PublishSubject only delivers signals sent after a subscription is made, so a late
     * subscriber misses earlier changes.
     */
    private PublishSubject<Void> _subject = PublishSubject.create();

    public CaseMessage getCaseMessage() {
        return _caseMessage;
    }

    public Case getCase() {
        return _case;
    }

    public void cancelPrimary() {
        NotificationHelperInjected.createInstance(context).cancelPrimaryNotification();
    }

    public void cancelAll() {
        NotificationHelperInjected.createInstance(context).cancelAllNotifications();
    }

    public int getCurrentMessageId() {
        return _currentMessageId;
    }

    /**
     * Zero means no message notification is showing; going back to zero drops the gathered sender
     * names so the next stack starts empty.
     */
    public synchronized void setCurrentMessageId(int currentMessageId) {
        _currentMessageId = currentMessageId;
        if (currentMessageId == 0) {
            _senderNames.clear();
        }
    }

    /**
     * Keeps names unique and in arrival order, and ignores empty or null names. The returned view
     * is backed by the live list, so later additions or a clear show through it.
     */
    public synchronized List<String> addSenderAndGetNames(String payloadDisplayName) {
        if (!TextUtils.isEmpty(payloadDisplayName) && !_senderNames.contains(payloadDisplayName)) {
            _senderNames.add(payloadDisplayName);
        }
        return Collections.unmodifiableList(_senderNames);
    }

    public Subscription subscribe(Action1<Void> action) {
        return _subject.subscribe(action);
    }

    public void notifyChanged() {
        _subject.onNext(null);
    }

    public void reset() {
        setCurrentMessageId(0);
        _case = null;
        _caseMessage = null;
    }

    /**
     * Makes two blocking requests on the calling thread: message details, then the card for that
     * message's case. Both are stored only if both succeed; any failure returns false and leaves
     * the previous message and case untouched. While the id is zero it returns false without
     * making a request.
     */
    public boolean loadMessageDetails() {
        if (_currentMessageId == 0) {
            return false;
        }
        MessageDetailedResponse caseMessageResponse = apiManager.messageDetails(_currentMessageId).toBlocking().first();
        CaseMessage caseMessage = caseMessageResponse.getCaseMessage();
        if (!caseMessageResponse.isFailure() && caseMessage != null) {
            int caseId = caseMessage.getCaseId();
            CaseCardResponse caseCardResponse = apiManager.caseCard(caseId).toBlocking().first();
            Case case_ = caseCardResponse.getCase();
            if (!caseCardResponse.isFailure() && case_ != null) {
                _caseMessage = caseMessage;
                _case = case_;
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Acts only when the given id is the one the message notification opens; it then removes that
     * notification and empties the id, case and message.
     */
    public void clearIfMatches(int messageId) {
        if (getCurrentMessageId() == messageId) {
            cancelPrimary();
            _case = null;
            _caseMessage = null;
            _currentMessageId = 0;
        }
    }
}
