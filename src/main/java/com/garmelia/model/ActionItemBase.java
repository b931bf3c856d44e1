package com.garmelia.model;

import java.util.Date;

/**
 * Model object representing an action item
 */
public abstract class ActionItemBase extends BaseObject {

    /**
     * The different possible resource types of an action item
     */
    public enum ResourceType {
        APPOINTMENT("appointment"),
        MESSAGE("message"),
        PAYMENT("payment"),
        QUESTIONNAIRE("questionnaire"),
        TASKS("tasks"),
        UNKNOWN("unknown");

        private final String type;

        ResourceType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }

        /**
         * Matching ignores case, so "Message" and "MESSAGE" both give MESSAGE. Null or
         * unrecognised values give UNKNOWN rather than null, so every is*() check below simply
         * returns false for them.
         */
        public static ResourceType fromType(String type) {
            if (type != null) {
                for (ResourceType t : values()) {
                    if (t.type.equalsIgnoreCase(type)) {
                        return t;
                    }
                }
            }
            return UNKNOWN;
        }
    }

    /**
     * The different possible read statuses of an action item
     */
    public enum Status {
        READ("read"),
        UNREAD("unread");

        private final String status;

        Status(String status) {
            this.status = status;
        }

        public String getStatus() {
            return status;
        }

        /**
         * Unlike ResourceType.fromType, a null or unrecognised status yields null, so callers of
         * getStatusEnum() must handle null.
         */
        public static Status fromStatus(String status) {
            if (status != null) {
                for (Status s : values()) {
                    if (s.status.equalsIgnoreCase(status)) {
                        return s;
                    }
                }
            }
            return null;
        }
    }

    public abstract int getResourceId();
    public abstract Date getTimestamp();
    public abstract String getSenderDisplayName();

    public abstract String getType();
    public abstract String getResource();
    public abstract String getStatus();
    public abstract void setStatus(String status);

    /**
     * Returns the current resource as a {@link ResourceType}
     * @return resource type
     */
    public ResourceType getResourceType() {
        // The resource type is parsed from getResource(), not from getType().
        return ResourceType.fromType(getResource());
    }

    /**
     * Returns the current status as a {@link Status}
     * @return status
     */
    public Status getStatusEnum() {
        return Status.fromStatus(getStatus());
    }

    /**
     * Updates the current instance status to represent a read action item
     */
    public void markAsRead() {
        // Stores the lowercase string "read". Readers go through fromStatus, which ignores case.
        setStatus(Status.READ.getStatus());
    }

    /**
     * Checks if the current action item is a message
     *
     * @return true if action item is a message, false otherwise
     */
    public boolean isMessage() {
        // Each of these checks parses getResource() again on every call.
        return getResourceType() == ResourceType.MESSAGE;
    }

    /**
     * Checks if the current action item is a questionnaire
     *
     * @return true if action item is a questionnaire, false otherwise
     */
    public boolean isQuestionnaire() {
        return getResourceType() == ResourceType.QUESTIONNAIRE;
    }

    /**
     * Checks if the current action item is an appointment
     *
     * @return true if action item is an appointment, false otherwise
     */
    public boolean isAppointment() {
        return getResourceType() == ResourceType.APPOINTMENT;
    }

    /**
     * Checks if the current action item is a payment
     *
     * @return true if action item is a payment, false otherwise
     */
    public boolean isPayment() {
        return getResourceType() == ResourceType.PAYMENT;
    }

    /**
     * Checks if the current action item is a group of pending tasks
     *
     * @return true if action item is a group of pending tasks, false otherwise
     */
    public boolean isPendingTasks() {
        return getResourceType() == ResourceType.TASKS;
    }
}
