/*
 * Response to a reset-password call, shaped like Response but with detail as a nested object:
 * detail.properties.email is a list of entries, each holding a type string. Success is judged from
 * the code the same way, and the inner ErrorCode has the same codes and messages as
 * Response.ErrorCode.
 */
package com.garmelia.model;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garmelia.R;

import java.io.Serializable;
import java.util.List;

public class ResponseResetPassword implements Serializable {

    /**
     * Treats a missing response the same as a failed one.
     */
    public static boolean isNullOrFailure(ResponseResetPassword response) {
        return (response == null) || response.isFailure();
    }

    /**
     * Copies by assignment, so both objects then share one Detail instance; neither argument may
     * be null.
     */
    public static void copy(ResponseResetPassword from, ResponseResetPassword to) {
        to.responseCode = from.responseCode;
        to.status = from.status;
        to.detail = from.detail;
        to.errorCode = from.errorCode;
        to.display = from.display;
    }

    public int responseCode;
    @Expose
    @SerializedName("status")
    public String status;
    @Expose
    @SerializedName("detail")
    public Detail detail;
    @SerializedName("errorcode")
    public String errorCode;
    @Expose
    @SerializedName("display")
    public String display;

    /**
     * These inner classes are not static, so each instance belongs to an enclosing response
     * object.
     */
    public class Email {

        @Expose
        @SerializedName("type")
        public String type;
    }

    public class Properties {

        @Expose
        @SerializedName("email")
        public List<Email> email = null;

    }

    public class Detail {

        @Expose
        @SerializedName("properties")
        public Properties properties;

    }

    public boolean isSuccess() {
        // A code of 0, or 200 to 299, counts as success, as in Response.
        return (responseCode == 0) || ((responseCode >= 200) && (responseCode < 300));
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    public enum ErrorCode {
        VALIDATION(400, "VALIDATION ERROR", R.string.api_error_validation),
        UNAUTHORIZED(401, "AUTHENTICATION REQUIRED", R.string.api_error_unauthorized),
        FORBIDDEN(403, "REQUEST NOT AUTHORIZED", R.string.api_error_forbidden),
        NOT_FOUND(404, "RESOURCE NOT FOUND", R.string.api_error_not_found),
        REQUEST_TOO_LARGE(413, "REQUEST ENTITY TOO LARGE", R.string.api_error_entity_too_large),
        SERVER_ERROR(500, "ERROR", R.string.api_error_server),
        NETWORK_UNREACHABLE(-100, "NETWORK UNREACHABLE", R.string.api_error_network),
        SOMETHING_WRONG(-500, "SOMETHING WRONG", R.string.api_error_server);


        private final int responseCode;
        private final String status;
        private final int msgId;

        ErrorCode(int responseCode, String status, int msgId) {
            this.responseCode = responseCode;
            this.status = status;
            this.msgId = msgId;
        }

        /**
         * Any code not listed falls back to SOMETHING_WRONG.
         */
        public static ErrorCode valueOf(int responseCode) {
            for (ErrorCode errorCode : values()) {
                if (errorCode.getResponseCode() == responseCode) {
                    return errorCode;
                }
            }
            return SOMETHING_WRONG;
        }

        public int getResponseCode() {
            return responseCode;
        }

        public int getMsgId() {
            return msgId;
        }
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    /**
     * Always returns null, whatever the fields hold; nothing is derived from display, detail or
     * the code.
     */
    public String getDisplayMessage(Context c) {
        return null;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }
}
