/*
 * Acts as an in-process event hub for case messages, cases and questionnaires: notify methods push
 * a non-null item into one of four PublishSubjects, and subscribe methods attach callbacks to the
 * matching subject. init must run before any subscribe or notify call, because the subjects are
 * null until then; CaseManager_ calls it during setup. A PublishSubject passes an item only to
 * callbacks subscribed at that moment, so items sent earlier are not replayed to later
 * subscribers.
 */
package com.garmelia.bean;

import com.garmelia.api.Case;
import com.garmelia.api.CaseMessage;
import com.garmelia.api.LoggedinPatientResponse;
import com.garmelia.api.MedicationRequest;
import com.garmelia.api.Questionnaire;
import com.garmelia.bean.api.ApiManager;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.subjects.PublishSubject;

public class CaseManager {

    private PublishSubject<CaseMessage> readMessageSubject;
    private PublishSubject<CaseMessage> newMessageSubject;
    private PublishSubject<Case> newCaseSubject;
    private PublishSubject<Questionnaire> updateQuestionnaireSubject;

    ApiManager apiManager;

    AuthManager authManager;

    void init() {
        readMessageSubject = PublishSubject.create();
        newMessageSubject = PublishSubject.create();
        newCaseSubject = PublishSubject.create();
        updateQuestionnaireSubject = PublishSubject.create();
    }

    /**
     * Passes straight through to the API manager and returns its Observable unchanged.
     */
    public Observable<LoggedinPatientResponse> getLoggedinPatient() {
        return apiManager.loggedinPatient();
    }

    public Subscription subscribeToReadMessages(Action1<CaseMessage> callback) {
        // The returned Subscription is the caller's handle for unsubscribing; the subject keeps
        // calling the callback until then.
        return readMessageSubject.subscribe(callback);
    }

    public Subscription subscribeToNewMessages(Action1<CaseMessage> callback) {
        return newMessageSubject.subscribe(callback);
    }

    public Subscription subscribeToNewCase(Action1<Case> callback) {
        return newCaseSubject.subscribe(callback);
    }

    public Subscription subscribeToUpdateQuestionnaire(Action1<Questionnaire> callback) {
        return updateQuestionnaireSubject.subscribe(callback);
    }

    public void notifyMessageRead(CaseMessage msg) {
        // Null items are dropped here, so subscribers never receive null.
        if (msg == null) {
            return;
        }
        readMessageSubject.onNext(msg);
    }

    public void notifyMessageNew(CaseMessage msg) {
        if (msg == null) {
            return;
        }
        newMessageSubject.onNext(msg);
    }

    public void notifyCaseNew(Case cs) {
        if (cs == null) {
            return;
        }
        newCaseSubject.onNext(cs);
    }

    // Wraps the request in a message so that new-message subscribers receive it.
    public void notifyMedicationRequestNew(int caseId, MedicationRequest medication) {
        if (medication == null) {
            return;
        }

        // Only the case id and a one-element medication request array are set, so subscribers get
        // a message whose other fields are whatever the no-argument constructor leaves.
        CaseMessage caseMessage = new CaseMessage();
        caseMessage.setCaseId(caseId);
        caseMessage.setRxReq(new MedicationRequest[]{medication});
        newMessageSubject.onNext(caseMessage);
    }

    public void notifyQuestionnaireUpdated(Questionnaire questionnaire) {
        if (questionnaire == null) {
            return;
        }
        updateQuestionnaireSubject.onNext(questionnaire);
    }

}
