/*
 * Holds one map per domain from each status, type or disposition constant to the integer lookup
 * key the server uses for it. Model objects recover a constant by scanning a map for the entry
 * whose value equals their own stored key. A map left unset stays null, so callers check for null
 * before scanning. Getters return the stored map itself, so changes made through them alter this
 * object.
 */
package com.garmelia.model;

import java.util.Map;

public class BaseLookupKeysResponse extends Response {

    private Map<RelationshipStatus, Integer> relationshipStatus;

    /**
     * CaseBase.getStatus scans this map the same way, comparing each value with the case's own
     * status key.
     */
    private Map<CaseStatus, Integer> caseStatus;

    private Map<QuestionnaireStatus, Integer> questionnaireStatus;

    /**
     * AppointmentBase.getAppointmentStatus returns the key of the first entry whose value matches,
     * or null; if two constants share a value, which one wins depends on the map's iteration
     * order.
     */
    private Map<AppointmentStatus, Integer> appointmentStatus;

    private Map<AppointmentType, Integer> appointmentType;

    private Map<PaymentStatus, Integer> paymentStatus;

    private Map<PaymentDisposition, Integer> paymentDisposition;

    private Map<TaskStatus, Integer> taskStatus;

    public Map<RelationshipStatus, Integer> getRelationshipStatus() {
        return relationshipStatus;
    }

    public void setRelationshipStatus(Map<RelationshipStatus, Integer> relationshipStatus) {
        this.relationshipStatus = relationshipStatus;
    }

    public Map<CaseStatus, Integer> getCaseStatus() {
        return caseStatus;
    }

    public void setCaseStatus(Map<CaseStatus, Integer> caseStatus) {
        this.caseStatus = caseStatus;
    }

    public Map<QuestionnaireStatus, Integer> getQuestionnaireStatus() {
        return questionnaireStatus;
    }

    public void setQuestionnaireStatus(Map<QuestionnaireStatus, Integer> questionnaireStatus) {
        this.questionnaireStatus = questionnaireStatus;
    }

    public Map<AppointmentStatus, Integer> getAppointmentStatus() {
        return appointmentStatus;
    }

    public void setAppointmentStatus(Map<AppointmentStatus, Integer> appointmentStatus) {
        this.appointmentStatus = appointmentStatus;
    }

    public Map<AppointmentType, Integer> getAppointmentType() {
        return appointmentType;
    }

    public void setAppointmentType(Map<AppointmentType, Integer> appointmentType) {
        this.appointmentType = appointmentType;
    }

    public Map<PaymentStatus, Integer> getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(Map<PaymentStatus, Integer> paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public Map<PaymentDisposition, Integer> getPaymentDisposition() {
        return paymentDisposition;
    }

    public void setPaymentDisposition(Map<PaymentDisposition, Integer> paymentDisposition) {
        this.paymentDisposition = paymentDisposition;
    }

    public Map<TaskStatus, Integer> getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(Map<TaskStatus, Integer> taskStatus) {
        this.taskStatus = taskStatus;
    }
}
