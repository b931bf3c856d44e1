/*
 * Sends requests through OkHttp and rewrites each failure into an HTTP 200 response whose JSON
 * body is a Response carrying an app error code and message. A non-200 reply has its body parsed
 * into BaseResponse, or into QuestionGroupResponse when a URL ending in "next" returns the
 * validation code; thrown errors start from an empty BaseResponse. determineThrowable maps the
 * exception or status to an ErrorCode, sets the code and fills the message only when none came
 * from the server. Callers therefore see failures as 200 replies and must read the response code
 * inside the body.
 */
package com.garmelia.bean.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.common.io.ByteStreams;
import com.google.gson.Gson;
import com.garmelia.api.BaseResponse;
import com.garmelia.api.QuestionGroupResponse;
import com.garmelia.model.Response.ErrorCode;
import com.garmelia.model.ResponseResetPassword;
import com.garmelia.utils.AndroidUtils;
import com.squareup.okhttp.OkHttpClient;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Collections;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import retrofit.RetrofitError;
import retrofit.client.Header;
import retrofit.client.OkClient;
import retrofit.client.Request;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class HttpClient extends OkClient {

    public static final String TAG = "HttpClient";
    public static final int HTTP_OK = 200;

    /**
     * A separate Gson instance, used only to serialize the synthesized Response bodies.
     */
    private final Gson gson = AndroidUtils.createGson();
    private Context context;
    /**
     * The same converter that parses API bodies, so parsing error bodies here also triggers its
     * login redirect on the unauthorized code and its saved reset-password state.
     */
    private final ApiGsonConverter converter;


    HttpClient(Context context, OkHttpClient client, ApiGsonConverter converter) {
        super(client);
        this.context = context;
        this.converter = converter;
    }

    private static boolean approveCertificate(String domain,
                                              SSLSession sslSession) {
        // Logs the host and leaves the decision to the platform's default hostname verifier.
        Log.i(TAG, "Approving certificate for " + domain);
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(domain, sslSession);
    }

    @Override
    public Response execute(Request request) throws IOException {
        try {
            Response response = super.execute(request);
            // The question-group branch runs only when both hold: the URL ends in "next" and the
            // status equals the validation code; every other response goes through the status
            // check below.
            if (!request.getUrl().endsWith("next")
                    || response.getStatus() != ErrorCode.VALIDATION.getResponseCode()) {
                if (response.getStatus() != HTTP_OK) {
                    if (request.getUrl().contains("resetpassword")) {
                        TypedByteArray body;
                        // The body is copied into a byte array because it is parsed twice, once as
                        // ResponseResetPassword, which the converter keeps for a later failed
                        // conversion, and once as BaseResponse; a stream could be read only once.
                        try (InputStream in = response.getBody().in()) {
                            body = new TypedByteArray(response.getBody().mimeType(), ByteStreams.toByteArray(in));
                        }
                        ResponseResetPassword condition = (ResponseResetPassword) converter.fromBody(body, ResponseResetPassword.class);
                        Log.e("reset", condition.toString());
                        BaseResponse baseResponse = (BaseResponse) converter.fromBody(body, BaseResponse.class);
                        return buildResponse(request, determineThrowable(context, baseResponse, response.getStatus()));
                    } else {
                        BaseResponse baseResponse = (BaseResponse) converter.fromBody(response.getBody(), BaseResponse.class);
                        // For example, a 404 reply keeps the server's message if the parsed body
                        // had one, takes the code that ErrorCode.valueOf gives for 404, and is
                        // re-sent as a 200 body.
                        return buildResponse(request, determineThrowable(context, baseResponse, response.getStatus()));
                    }
                } else {
                    return response;
                }
            } else {
                QuestionGroupResponse questionGroupResponse = (QuestionGroupResponse) converter.fromBody(response.getBody(), QuestionGroupResponse.class);
                return buildResponse(request, determineThrowable(context, questionGroupResponse, response.getStatus()));
            }
        } catch (Throwable e) {
            // Any throwable from the steps above, such as an IOException from the network or a
            // conversion error, becomes a synthesized reply instead of being thrown.
            return buildResponse(request, determineThrowable(context, new BaseResponse(), e));
        }
    }

    private Response buildResponse(Request request, com.garmelia.model.Response response) {
        TypedByteArray typedByteArray = new TypedByteArray("application/json; charset=UTF-8",
                convertToBytes(gson.toJson(response)));
        // The reply carries the request URL, status 200, an empty reason and no headers; only the
        // JSON body holds the outcome.
        return new Response(request.getUrl(), HTTP_OK, "", Collections.<Header>emptyList(), typedByteArray);
    }


    public static com.garmelia.model.Response determineThrowable(Context context, com.garmelia.model.Response template, Throwable throwable) {
        Log.w(TAG, throwable.getMessage(), throwable);
        int errorStatus;
        // Checks the exception and its direct cause only: a class from a package whose name
        // contains "java.net", such as UnknownHostException or SocketTimeoutException, maps to
        // network unreachable; an HTTP-kind RetrofitError keeps its HTTP status; anything else
        // maps to the generic error.
        if (exceptionPackageContains(throwable, "java.net")
                || (throwable != null && exceptionPackageContains(throwable.getCause(), "java.net"))) {
            errorStatus = ErrorCode.NETWORK_UNREACHABLE.getResponseCode();
        } else if (throwable instanceof RetrofitError) {
            RetrofitError retrofitError = (RetrofitError) throwable;
            if (retrofitError.getKind() == RetrofitError.Kind.HTTP) {
                errorStatus = retrofitError.getResponse().getStatus();
            } else {
                errorStatus = ErrorCode.SOMETHING_WRONG.getResponseCode();
            }
        } else {
            errorStatus = ErrorCode.SOMETHING_WRONG.getResponseCode();
        }
        return determineThrowable(context, template, errorStatus);
    }

    private static com.garmelia.model.Response determineThrowable(Context context, com.garmelia.model.Response template, int status) {
        ErrorCode errorCode = ErrorCode.valueOf(status);
        // The template is changed in place and returned; a message already set, such as one parsed
        // from the server's error body, is kept, and only an empty one is replaced by the error
        // code's localized text.
        template.setResponseCode(errorCode.getResponseCode());
        if (TextUtils.isEmpty(template.getMessage())) {
            template.setMessage(context.getString(errorCode.getMsgId()));
        }
        return template;
    }

    private static boolean exceptionPackageContains(Throwable throwable, String str) {
        // Matches by substring of the package name, so subpackages of java.net count as well.
        return throwable != null && throwable.getClass().getPackage().getName().contains(str);
    }

    private byte[] convertToBytes(String source) {
        try {
            // Every Java platform is required to support UTF-8, so the checked exception is only
            // rethrown unchecked so that callers need not declare it.
            return source.getBytes("UTF-8");
        } catch (UnsupportedEncodingException ex) {
            throw new RuntimeException(ex);
        }
    }


}
