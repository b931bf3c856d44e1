/*
 * Base for web API responses: Gson fills the status fields, and the class decides success from the
 * response code and picks a message to show the user. When a failure carries no server text, the
 * code is matched to an ErrorCode whose string resource supplies the message.
 */
package com.garmelia.model;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.garmelia.R;

import java.io.Serializable;

/**
 * Base class for web api responses
 */
public class Response implements Serializable {

    /**
     * Lets callers treat a missing response the same as a failed one.
     */
    public static boolean isNullOrFailure(Response response) {
        return (response == null) || response.isFailure();
    }

    /**
     * Copies the six fields by assignment; neither argument may be null, and fields added by
     * subclasses are not copied.
     */
    public static void copy(Response from, Response to) {
        to.responseCode = from.responseCode;
        to.status = from.status;
        to.message = from.message;
        to.detail = from.detail;
        to.errorCode = from.errorCode;
        to.display = from.display;
    }

    private int responseCode;
    private String status;
    private String message;
    private String detail;
    private String display;
    /**
     * The JSON key is the lower-case "errorcode", unlike the field name.
     */
    @SerializedName("errorcode")
    private String errorCode;

    public boolean isSuccess() {
        // A code of 0 counts as success, so a response whose code was never set is treated as
        // successful; otherwise only 200 to 299 pass.
        return (responseCode == 0) || ((responseCode >= 200) && (responseCode < 300));
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    public String getDisplayMessage(Context c) {
        String displayMessage = null;
        // Server text wins in the order display, message, detail. The fallback from the code
        // applies only on failure, so a successful response with no text gives null; a 502 with no
        // text maps to SOMETHING_WRONG and its server error string.
        if (!TextUtils.isEmpty(display))
            displayMessage = display;
        else if (!TextUtils.isEmpty(message))
            displayMessage = message;
        else if (!TextUtils.isEmpty(detail))
            displayMessage = detail;
        else if (isFailure())
            displayMessage = c.getString(ErrorCode.valueOf(responseCode).getMsgId());

        return displayMessage;
    }

    /**
     * Known codes with their status text and message resource; the negative codes are not HTTP
     * statuses.
     */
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
         * Linear search by code; any code not listed, such as 418 or 502, gives SOMETHING_WRONG.
         * This overloads the enum's built-in valueOf(String), which still looks up by constant
         * name.
         */
        public static Response.ErrorCode valueOf(int responseCode) {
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

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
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

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}
}
