/*
 * Parses response bodies with Gson and reacts to session and error cases. A parsed Response that
 * reports the unauthorized code while the user is logged in sends the user to login and
 * invalidates the session token. When parsing fails, it builds an empty instance of the requested
 * class instead of throwing: attachments get the raw body with a success code; otherwise a
 * reset-password error saved by an earlier call fills in the message, or a generic error code is
 * used. That saved response is state kept across calls on this converter.
 */
package com.garmelia.bean.api;

import android.content.Context;
import android.util.Log;

import com.garmelia.api.AttachmentResponse;
import com.garmelia.bean.AuthManager;
import com.garmelia.model.Response;
import com.garmelia.model.ResponseResetPassword;
import com.garmelia.utils.AndroidUtils;

import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.util.ArrayList;

import retrofit.converter.ConversionException;
import retrofit.converter.GsonConverter;
import retrofit.mime.TypedInput;

public class ApiGsonConverter extends GsonConverter {

    private static final String TAG = "ApiGsonConverter";
    private Context context;
    private AuthManager authManager;
    /**
     * Set when a body parses as ResponseResetPassword, and read and cleared by the next conversion
     * that fails; HttpClient's reset-password path parses the error body into this type first,
     * which stores it here.
     */
    ResponseResetPassword response;

    ApiGsonConverter(Context context, AuthManager authManager) {
        super(AndroidUtils.createGson());
        this.context = context;
        this.authManager = authManager;
    }

    @Override
    public Object fromBody(TypedInput body, Type type) throws ConversionException {
        try {
            Object object = super.fromBody(body, type);
            if (object != null && object instanceof Response) {
                Response response = (Response) object;
                if (authManager.isLoggedIn()) {
                    // The localized message comes from the error code's resource id, and the user
                    // is moved to login before the token is invalidated.
                    if (response.getResponseCode() == Response.ErrorCode.UNAUTHORIZED.getResponseCode()) {
                        String message = context.getString(Response.ErrorCode.valueOf(response.getResponseCode()).getMsgId());
                        authManager.moveToLogin(message);
                        authManager.invalidateSessionToken();
                    } else if (response.getResponseCode() == Response.ErrorCode.UNAUTHORIZED.getResponseCode()) {
                        String message = context.getString(Response.ErrorCode.valueOf(response.getResponseCode()).getMsgId());
                        authManager.moveToLogin(message);
                        authManager.invalidateSessionToken();
                    }
                }
            } else if (object != null && object instanceof ResponseResetPassword) {
                response = (ResponseResetPassword) object;
            }
            return object;
        } catch (Throwable e) {
            Log.e(TAG, e.getMessage(), e);
        }
        Response result = null;
        try {
            // The type must be a concrete class that extends Response and has a no-argument
            // constructor; otherwise the cast or newInstance throws and the catch below handles
            // it.
            result = (Response) ((Class<?>) type).newInstance();
            if (result instanceof AttachmentResponse) {
                AttachmentResponse attachment = (AttachmentResponse) result;
                // The unread body is kept on the attachment, so a body that is not JSON still
                // arrives with code 200 for the caller to read.
                attachment.setBody(body);
                result.setResponseCode(HttpURLConnection.HTTP_OK);
            } else {
                if (response != null) {
                    result.setDisplay(response.display);
                    // When the first email property error has a type containing "nonUnique", that
                    // type string replaces the display text; the message still carries the
                    // original display text.
                    if (response.detail != null && response.detail.properties != null && response.detail.properties.email != null
                            && response.detail.properties.email.size() > 0) {
                        if (response.detail.properties.email.get(0).type.contains("nonUnique")) {
                            result.setDisplay(response.detail.properties.email.get(0).type);
                        } else {
                            result.setDisplay(response.display);
                        }
                    }
                    result.setMessage(response.display);
                    result.setResponseCode(HttpURLConnection.HTTP_BAD_REQUEST);
                    // Cleared so the saved reset-password data is used by only one failed
                    // conversion.
                    response = null;
                } else {
                    result.setResponseCode(Response.ErrorCode.SOMETHING_WRONG.getResponseCode());
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            if (result == null) {
                result = new Response();
                return new ArrayList<>();
            }
            // An instance exists but filling it failed, so it is returned with the generic error
            // code.
            result.setResponseCode(Response.ErrorCode.SOMETHING_WRONG.getResponseCode());
        }
        return result;
    }

}
