/*
 * Wraps the backend's Retrofit interface and a Picasso image loader, which share one server
 * address and one Authorization header. init must run after context and authManager are set. It
 * builds the RestAdapter with HttpClient, ApiGsonConverter and AddHeadersRequestInterceptor, and
 * builds Picasso on its own OkHttp client with a disk cache and a header interceptor. Most methods
 * turn model ids into path strings and return the Retrofit Observable unchanged. A few chain two
 * calls with flatMap and use failed to hand on a failed first reply. The image methods resolve
 * relative paths against serverUrl and share the memory and disk caches that clearCache empties.
 */
package com.garmelia.bean.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.widget.ImageView;

import com.garmelia.R;
import com.garmelia.api.ActionItemsResponse;
import com.garmelia.api.AddSourceRequest;
import com.garmelia.api.Appointment;
import com.garmelia.api.AppointmentCheckinRequest;
import com.garmelia.api.AppointmentCheckinResponse;
import com.garmelia.api.AppointmentEventLogRequest;
import com.garmelia.api.AppointmentLog;
import com.garmelia.api.AppointmentLogResponse;
import com.garmelia.api.AppointmentResponse;
import com.garmelia.api.BaseResponse;
import com.garmelia.api.BindDeviceRequest;
import com.garmelia.api.CardTokenResponse;
import com.garmelia.api.Case;
import com.garmelia.api.CaseCardResponse;
import com.garmelia.api.CaseCreateTriageRequest;
import com.garmelia.api.CaseMessage;
import com.garmelia.api.CustomerResponse;
import com.garmelia.api.Device;
import com.garmelia.api.DeviceBinding;
import com.garmelia.api.DeviceResponse;
import com.garmelia.api.DeviceSave;
import com.garmelia.api.EducationContentResponse;
import com.garmelia.api.EmptyBody;
import com.garmelia.api.GetPhonesRequest;
import com.garmelia.api.GetPhonesResponse;
import com.garmelia.api.GetPhonesResult;
import com.garmelia.api.GetQuickLinkDataResponse;
import com.garmelia.api.HaleAPI;
import com.garmelia.api.Issue;
import com.garmelia.api.IssuesResponse;
import com.garmelia.api.LoggedinPatientResponse;
import com.garmelia.api.LookupKeysResponse;
import com.garmelia.api.MedicationRequestResponse;
import com.garmelia.api.MedicationRequestSave;
import com.garmelia.api.Medium;
import com.garmelia.api.MediumResponse;
import com.garmelia.api.MediumURI;
import com.garmelia.api.MessageDetailedResponse;
import com.garmelia.api.PasswordUserSave;
import com.garmelia.api.Patient;
import com.garmelia.api.PatientResponse;
import com.garmelia.api.PatientSave;
import com.garmelia.api.Payment;
import com.garmelia.api.PaymentResponse;
import com.garmelia.api.Provider;
import com.garmelia.api.ProviderResponse;
import com.garmelia.api.QuestionGroupAnswer;
import com.garmelia.api.QuestionGroupResponse;
import com.garmelia.api.Questionnaire;
import com.garmelia.api.QuestionnaireResponse;
import com.garmelia.api.SaveReadingsRequest;
import com.garmelia.api.SetDefaultSourceRequest;
import com.garmelia.api.TasksResponse;
import com.garmelia.api.UpdateTaskStatusResponse;
import com.garmelia.api.UserResponse;
import com.garmelia.api.UserSave;
import com.garmelia.api.UsersLoginRequest;
import com.garmelia.api.UsersLoginResponse;
import com.garmelia.bean.AuthManager;
import com.garmelia.model.Response;
import com.garmelia.standin.CardTokenStandIn;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.squareup.okhttp.Cache;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.OkHttpDownloader;
import com.squareup.picasso.Picasso;
import com.stripe.android.model.Card;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import retrofit.RestAdapter;
import retrofit.mime.TypedFile;
import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Every backend call of the app, on HaleAPI, plus the image loading that needs the same server
 * and headers. Callers get failures as a Response with an error code (see HttpClient), never as
 * a Retrofit error.
 */
public class ApiManager {

    private static final String TAG = "ApiManager";

    /**
     * Supplies the session token, user id, current patient and stored device. It must be assigned
     * before init, since init passes it to the converter.
     */
    AuthManager authManager;

    Context context;

    /**
     * Created in init. Every call method goes through it, so none of them may run before init.
     */
    private HaleAPI api;
    private Picasso picasso;
    /**
     * Kept in a field so that clearCache can empty the in-memory bitmaps.
     */
    private LruCache imageMemoryCache;
    /**
     * Picasso's downloader runs on this client. Its disk cache is the one clearCache evicts.
     */
    private OkHttpClient imageClient;

    /**
     * The backend's address: the string resource server_url, or the system property server_url
     * when a run or test sets it. Paths are absolute, so a trailing "/" is dropped.
     */
    public static String serverUrl(Context context) {
        // The system property wins whenever it is set; otherwise the packaged resource is used.
        String url = System.getProperty("server_url", context.getString(R.string.server_url));
        // Only one trailing slash is removed. A value ending in "x/" becomes "x", while "x//"
        // keeps one slash.
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    /**
     * Runs once the fields are set. AuthManager may still be being built here, so nothing in it
     * is called until a request is made.
     */
    void init() {
        // The same converter goes to both HttpClient and the adapter, so failed replies and normal
        // bodies are parsed in one way.
        ApiGsonConverter converter = new ApiGsonConverter(context, authManager);
        api = new RestAdapter.Builder()
                .setEndpoint(serverUrl(context))
                .setClient(new HttpClient(context, new OkHttpClient(), converter))
                .setConverter(converter)
                .setRequestInterceptor(new AddHeadersRequestInterceptor(this))
                .build()
                .create(HaleAPI.class);

        imageClient = new OkHttpClient();
        // The image disk cache lives in cacheDir/images and is capped at 20 × 1024 × 1024 =
        // 20971520 bytes.
        imageClient.setCache(new Cache(new File(context.getCacheDir(), "images"), 20L * 1024 * 1024));
        // Runs on every image request. It rebuilds the request so that headers can be added before
        // the request goes out.
        imageClient.interceptors().add(chain -> {
            Request.Builder request = chain.request().newBuilder();
            String backendHost = Uri.parse(serverUrl(context)).getHost();
            // Headers are added only when the image host equals the backend host, compared without
            // case. Images from any other host, or from a URL with no host, go out without the
            // Authorization header.
            if (backendHost != null && backendHost.equalsIgnoreCase(chain.request().url().getHost())) {
                for (Map.Entry<String, String> header : makeHeaders().entrySet()) {
                    request.header(header.getKey(), header.getValue());
                }
            }
            return chain.proceed(request.build());
        });
        imageMemoryCache = new LruCache(context);
        // Picasso uses this client for downloads and this cache for memory, so both of the clears
        // in clearCache reach its images.
        picasso = new Picasso.Builder(context)
                .downloader(new OkHttpDownloader(imageClient))
                .memoryCache(imageMemoryCache)
                .build();
    }

    /**
     * The headers of every request to the backend: the stored session token, already in its
     * "Bearer ..." form, while logged in.
     */
    public Map<String, String> makeHeaders() {
        // A new map on every call, so a login or logout takes effect on the next request without
        // rebuilding anything.
        Map<String, String> headers = new HashMap<>();
        String token = authManager.getSessionToken();
        // A null or empty token adds no header, so requests made while logged out carry no
        // Authorization.
        if (!TextUtils.isEmpty(token)) {
            headers.put("Authorization", token);
        }
        return headers;
    }

    // account
    // --------------------------------------
    public Observable<UsersLoginResponse> usersLogin(String email, String password) {
        return api.usersLogin(new UsersLoginRequest(email, password));
    }

    public Observable<GetPhonesResponse> getPhones(GetPhonesRequest request) {
        return api.getPhones(request);
    }

    public Observable<UserResponse> verify(GetPhonesRequest request) {
        return api.verify(request);
    }

    public Observable<BaseResponse> smsVerification(GetPhonesResult result) {
        return api.smsVerification(result);
    }

    public Observable<UserResponse> resetPassword(String token, PasswordUserSave userSave) {
        return api.resetPassword(token, userSave);
    }

    public Observable<BaseResponse> sendPasswordLink(String email) {
        return api.sendPasswordLink(email);
    }

    public Observable<UserResponse> updateUser(UserSave userSave) {
        // The user id becomes the path segment as text, and the whole save object goes in the
        // body. The update, send, pay and read calls below follow the same pattern.
        return api.updateUser(String.valueOf(userSave.getUserId()), userSave);
    }

    public Observable<LookupKeysResponse> getLookupKeys() {
        return api.lookupKeys();
    }

    public Observable<ActionItemsResponse> getActionItems() {
        return api.actionItems();
    }

    public Observable<IssuesResponse> getIssues() {
        return api.getIssues();
    }

    // patient and devices
    // --------------------------------------
    public Observable<LoggedinPatientResponse> loggedinPatient() {
        return api.loggedinPatient();
    }

    public Observable<PatientResponse> updatePatient(PatientSave patientSave) {
        return api.updatePatient(String.valueOf(patientSave.getPatientId()), patientSave);
    }

    public Observable<PatientResponse> updateProfilePhoto(int patientId, File photo) {
        // The file is always labelled image/jpeg, whatever its actual format.
        return api.updateProfilePhoto(String.valueOf(patientId), new TypedFile("image/jpeg", photo));
    }

    /**
     * Registers this device for the logged-in user. The identifier is made once and kept across
     * runs; the notification token is the push host's token for this app, or the one stored before
     * if the host gives none. Runs off the main thread (inside the login chain).
     */
    public Observable<DeviceResponse> registerDevice() {
        // A private preferences file kept only for this identifier, so it survives restarts and
        // stays stable for the server.
        SharedPreferences prefs = context.getSharedPreferences("ApiManager_device", Context.MODE_PRIVATE);
        String uniqueIdentifier = prefs.getString("uniqueIdentifier", null);
        // The first run makes a random UUID and stores it with apply, which writes it
        // asynchronously. Later runs reuse the stored value.
        if (uniqueIdentifier == null) {
            uniqueIdentifier = UUID.randomUUID().toString();
            prefs.edit().putString("uniqueIdentifier", uniqueIdentifier).apply();
        }
        Device stored = authManager.getDevice();
        DeviceSave save = new DeviceSave();
        save.setType("android");
        // Uses the logged-in user's id, so this must be called after login.
        save.setUserId(authManager.getUserId());
        save.setUniqueIdentifier(uniqueIdentifier);
        save.setOsVersion(Build.VERSION.RELEASE);
        save.setManufacturer(Build.MANUFACTURER);
        save.setModel(Build.MODEL);
        // Starts with the token of the previously stored device. That token is kept only if the
        // fetch below throws.
        String token = stored == null ? null : stored.getNotificationToken();
        try {
            // getToken is a blocking network call. If it returns normally, its result replaces the
            // earlier token.
            token = InstanceID.getInstance(context).getToken(context.getString(R.string.gcm_defaultSenderId),
                    GoogleCloudMessaging.INSTANCE_ID_SCOPE);
        } catch (IOException e) {
            Log.w(TAG, "Could not get the notification token", e);
        }
        save.setNotificationToken(token);
        save.setNotificationEnabled(true);
        return api.registerDevice(save);
    }

    public Observable<DeviceResponse> deviceUpdate(DeviceSave deviceSave) {
        return api.deviceUpdate(String.valueOf(deviceSave.getDeviceId()), deviceSave);
    }

    public Observable<List<DeviceBinding>> getDeviceBinding(String deviceId, String patientId) {
        // The Retrofit method takes the patient id first, so the two arguments are passed in the
        // opposite order from this method's parameters.
        return api.getDeviceBinding(patientId, deviceId);
    }

    public Observable<BaseResponse> bindDevice(String patientId, BindDeviceRequest request) {
        return api.bindDevice(patientId, request);
    }

    public Observable<BaseResponse> unBindDevice(String patientId, BindDeviceRequest request) {
        return api.unBindDevice(patientId, request);
    }

    public Observable<BaseResponse> saveGoogleFitReadings(String patientId, SaveReadingsRequest request) {
        return api.saveGoogleFitReadings(patientId, request);
    }

    public Observable<ProviderResponse> enableProvider(Provider provider, int providerId) {
        return api.enableProvider(String.valueOf(providerId), provider);
    }

    public Observable<ProviderResponse> disableProvider(Provider provider, int providerId) {
        return api.disableProvider(String.valueOf(providerId), provider);
    }

    // tasks
    // --------------------------------------
    public Observable<TasksResponse> getPatientTasks(String patientId) {
        return api.patientTasksByDate(patientId);
    }

    public Observable<UpdateTaskStatusResponse> updateTaskStatus(String taskId, String patientId, int status) {
        // The status travels as a call parameter, and EmptyBody fills the request body.
        return api.updateTaskStatus(patientId, taskId, status, new EmptyBody());
    }

    // cases
    // --------------------------------------
    public Observable<CaseCardResponse> caseCreate(String caseName, Provider provider) {
        Case newCase = new Case();
        newCase.setName(caseName);
        newCase.setProviderId(provider.getProviderId());
        // Requires a current patient in authManager; with none set, this line throws.
        newCase.setPatientId(authManager.getCurrentPatient().getPatientId());
        return api.caseCreate(newCase);
    }

    /**
     * Creates the case, then loads its full case card.
     */
    public Observable<CaseCardResponse> caseCreateAndLoad(String caseName, Provider provider) {
        // On failure, or when no case comes back, the create reply is emitted as it is. Otherwise
        // the caller gets the case card reply for the new case id instead.
        return caseCreate(caseName, provider).flatMap(response -> response.isFailure() || response.getCase() == null
                ? Observable.just(response) : caseCard(response.getCase().getCaseId()));
    }

    public Observable<BaseResponse> caseDelete(Case patientCase) {
        return api.caseDelete(String.valueOf(patientCase.getCaseId()));
    }

    /**
     * Starts the issue's triage questionnaire in the case, then reloads the case, which then holds
     * the questionnaire.
     */
    public Observable<CaseCardResponse> caseCreateTriage(Issue issue, Case patientCase, Provider provider, Patient patient) {
        CaseCreateTriageRequest request = new CaseCreateTriageRequest();
        request.setRecipientId(provider.getUserId());
        request.setSenderId(patient.getUserId());
        request.setIssueId(issue.getIssueId());
        request.setCaseName(patientCase.getName());
        String caseId = String.valueOf(patientCase.getCaseId());
        // A failed triage start is turned into a CaseCardResponse so that the stream keeps one
        // type. A successful start is followed by a fresh load of the case card.
        return api.caseCreateTriage(caseId, request).flatMap(response -> response.isFailure()
                ? failed(response, new CaseCardResponse()) : api.caseCard(caseId));
    }

    public Observable<CaseCardResponse> caseCard(int caseId) {
        return api.caseCard(String.valueOf(caseId));
    }

    public Observable<MedicationRequestResponse> refillRx(int caseId, MedicationRequestSave save) {
        return api.caseRenewrx(String.valueOf(caseId), save);
    }

    public Observable<MediumResponse> medicationRequestAttachMedia(int rxRequestId, Medium medium) {
        // The medium must have a local file path and a content type, since asTypedFile builds the
        // upload from both.
        return api.medicationRequestAttachMedia(String.valueOf(rxRequestId), asTypedFile(medium));
    }

    public Observable<MedicationRequestResponse> medicationRequestSetMediumURI(int rxRequestId, Medium medium) {
        // Only the medium's URI is sent, wrapped in its own body object.
        MediumURI mediumURI = new MediumURI();
        mediumURI.setMediumURI(medium.getMediumURI());
        return api.medicationRequestSetMediumURI(String.valueOf(rxRequestId), mediumURI);
    }

    // questionnaires
    // --------------------------------------
    public Observable<QuestionGroupResponse> questionnaireStart(Questionnaire questionnaire) {
        // The questionnaire id goes in the path. Start, restart, review and submit send the
        // questionnaire itself as the body, while next sends the answer.
        return api.questionnaireStart(String.valueOf(questionnaire.getQuestionnaireId()), questionnaire);
    }

    public Observable<QuestionGroupResponse> questionnaireNext(Questionnaire questionnaire, QuestionGroupAnswer answer) {
        return api.questionnaireNext(String.valueOf(questionnaire.getQuestionnaireId()), answer);
    }

    public Observable<QuestionGroupResponse> questionnaireRestart(Questionnaire questionnaire) {
        return api.questionnaireRestart(String.valueOf(questionnaire.getQuestionnaireId()), questionnaire);
    }

    public Observable<QuestionnaireResponse> questionnaireReview(Questionnaire questionnaire) {
        return api.questionnaireReview(String.valueOf(questionnaire.getQuestionnaireId()), questionnaire);
    }

    public Observable<MessageDetailedResponse> questionnaireSubmit(Questionnaire questionnaire) {
        return api.questionnaireSubmit(String.valueOf(questionnaire.getQuestionnaireId()), questionnaire);
    }

    public Observable<MediumResponse> questionnaireAttachMedia(int questionnaireId, Medium medium) {
        return api.questionnaireAttachMedia(String.valueOf(questionnaireId), asTypedFile(medium));
    }

    public Observable<BaseResponse> questionnaireDelete(Questionnaire questionnaire) {
        return api.questionnaireDelete(String.valueOf(questionnaire.getQuestionnaireId()));
    }

    // messages and content
    // --------------------------------------
    public Observable<MessageDetailedResponse> messageCreate(CaseMessage message) {
        return api.messageCreate(message);
    }

    public Observable<MediumResponse> messageAttachMedia(int messageId, Medium medium) {
        return api.messageAttachMedia(String.valueOf(messageId), asTypedFile(medium));
    }

    public Observable<MessageDetailedResponse> messageSend(CaseMessage message) {
        return api.messageSend(String.valueOf(message.getMessageId()), message);
    }

    public Observable<MessageDetailedResponse> messageDetails(int messageId) {
        return api.messageDetailed(String.valueOf(messageId));
    }

    public Observable<MessageDetailedResponse> setMessageRead(CaseMessage message) {
        return api.messageRead(String.valueOf(message.getMessageId()), message);
    }

    /**
     * The message, then the case card of its case. A failure of either ends the stream with an
     * error.
     */
    public Observable<Pair<CaseMessage, Case>> loadCaseAndMessage(int messageId) {
        // Unlike the case helpers above, this one turns any failure into an error on the stream.
        return messageDetails(messageId).flatMap(messageResponse -> {
            CaseMessage message = messageResponse.getCaseMessage();
            if (messageResponse.isFailure() || message == null) {
                // The error text carries the message id and the server's response code, for
                // example "Message 42 not loaded: " followed by that code.
                return Observable.error(new IOException("Message " + messageId + " not loaded: " + messageResponse.getResponseCode()));
            }
            // Loads the case through the case id that the message reports, and pairs the message
            // with the returned case only when both succeed.
            return caseCard(message.getCaseId()).flatMap(caseResponse -> caseResponse.isFailure() || caseResponse.getCase() == null
                    ? Observable.<Pair<CaseMessage, Case>>error(new IOException("Case " + message.getCaseId() + " not loaded: " + caseResponse.getResponseCode()))
                    : Observable.just(Pair.create(message, caseResponse.getCase())));
        });
    }

    public Observable<EducationContentResponse> educationContentDetails(String documentId) {
        return api.educationContentDetails(documentId);
    }

    // payments
    // --------------------------------------
    public Observable<PaymentResponse> paymentDetailed(int paymentId) {
        return api.paymentDetailed(String.valueOf(paymentId));
    }

    public Observable<PaymentResponse> paymentPay(Payment payment) {
        return api.paymentPay(String.valueOf(payment.getPaymentId()), payment);
    }

    public Observable<PaymentResponse> setPaymentRead(Payment payment) {
        return api.paymentRead(String.valueOf(payment.getPaymentId()), payment);
    }

    public Observable<CustomerResponse> getCustomer() {
        return api.getCustomer();
    }

    /**
     * Adds the card token as a source, then loads the customer, which then holds it.
     */
    public Observable<CustomerResponse> addSource(String tokenId) {
        AddSourceRequest request = new AddSourceRequest();
        request.setSource(tokenId);
        // If adding the source fails, that reply is copied into a CustomerResponse. Otherwise the
        // customer is fetched again so that the caller sees the updated source list.
        return api.addSource(request).flatMap(response -> response.isFailure()
                ? failed(response, new CustomerResponse()) : api.getCustomer());
    }

    public Observable<CustomerResponse> setDefaultSource(String sourceId) {
        SetDefaultSourceRequest request = new SetDefaultSourceRequest();
        request.setDefaultSource(sourceId);
        return api.setDefaultSource(request);
    }

    /**
     * Makes a card token from the card. Stripe's service can't be reached, so the token comes from
     * the stand-in CardTokenStandIn, off the main thread like the other calls.
     */
    public Observable<CardTokenResponse> createCardToken(Card card) {
        // fromCallable waits until subscription to run the synchronous token call.
        // subscribeOn(Schedulers.io()) then keeps that work off the subscriber's thread.
        return Observable.fromCallable(() -> new CardTokenResponse(CardTokenStandIn.createTokenSynchronous(card)))
                .subscribeOn(Schedulers.io());
    }

    // appointments
    // --------------------------------------
    public Observable<AppointmentResponse> appointmentDetailed(int appointmentId) {
        return api.appointmentDetailed(String.valueOf(appointmentId));
    }

    public Observable<AppointmentResponse> appointmentAcknowledge(Appointment appointment) {
        return api.appointmentAcknowledge(String.valueOf(appointment.getAppointmentId()), appointment);
    }

    public Observable<AppointmentResponse> appointmentCheckIn(Appointment appointment) {
        return api.appointmentCheckIn(String.valueOf(appointment.getAppointmentId()), appointment);
    }

    public Observable<AppointmentLogResponse> appointmentlogEvent(Appointment appointment, AppointmentLog log) {
        return api.appointmentLogEvent(String.valueOf(appointment.getAppointmentId()), log);
    }

    public Observable<AppointmentCheckinResponse> appointmentCheckinQuickLink(AppointmentCheckinRequest request) {
        return api.appointmentCheckinQuickLink(request);
    }

    public Observable<AppointmentLogResponse> appointmentlogEventQL(AppointmentEventLogRequest request) {
        return api.appointmentLogEventQuickLink(request);
    }

    public Observable<GetQuickLinkDataResponse> quickLinkInitialData(String token) {
        return api.getQuickLinkData(token);
    }

    // images
    // --------------------------------------
    public void loadProfilePhoto(ImageView imageView, String uri) {
        // String URIs go through resolve, so a backend-relative photo path becomes a full URL.
        picasso.load(resolve(uri)).into(imageView);
    }

    /**
     * A local photo file is reread each time, since a new photo may be written under the same name.
     */
    public void loadProfilePhoto(ImageView imageView, Uri uri) {
        // NO_CACHE skips the memory lookup and NO_STORE keeps the result out of the memory cache,
        // so each call reads the file again.
        picasso.load(uri).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(imageView);
    }

    public void loadImageFile(ImageView imageView, Uri uri) {
        // fit waits until the view has its size, then scales the image, and centerCrop fills the
        // view by cropping the overflow.
        picasso.load(uri).fit().centerCrop().into(imageView);
    }

    /**
     * A remote medium, named by its display value under /api/v2/ as for its download.
     */
    public void loadImageThumbnail(ImageView imageView, String displayValue) {
        // The display value is appended as it stands, without resolve, so it must be a path
        // relative to /api/v2/.
        picasso.load(serverUrl(context) + "/api/v2/" + displayValue).fit().centerCrop().into(imageView);
    }

    /**
     * Blocks: for background threads only. Null when the image can't be had.
     */
    public Bitmap loadImageFileSync(String uri) {
        try {
            // Picasso's get blocks until the image is loaded. Any IOException is logged and the
            // method returns null.
            return picasso.load(resolve(uri)).get();
        } catch (IOException e) {
            Log.w(TAG, "Could not load image " + uri, e);
            return null;
        }
    }

    /**
     * Fetches the providers' photos into the cache ahead of the screens that show them.
     */
    public void loadProfilePhotos(Provider[] providers) {
        // A null array, null entries and providers without a photo URI are all skipped.
        if (providers == null) {
            return;
        }
        for (Provider provider : providers) {
            if (provider != null && !TextUtils.isEmpty(provider.getProfilePhotoURI())) {
                // fetch loads the image into the caches without a target, so a later load of the
                // same URI is served from them.
                picasso.load(resolve(provider.getProfilePhotoURI())).fetch();
            }
        }
    }

    public void clearCache() {
        // The memory cache is cleared first, so it is empty even if clearing the disk cache fails.
        imageMemoryCache.clear();
        try {
            // getCache returns the Cache that init set, so this must run after init. An
            // IOException is logged and then ignored.
            imageClient.getCache().evictAll();
        } catch (IOException e) {
            Log.w(TAG, "Could not clear the image cache", e);
        }
    }

    /**
     * A URI without a scheme is a path on the backend.
     */
    private String resolve(String uri) {
        // A null or empty URI gives null.
        if (TextUtils.isEmpty(uri)) {
            return null;
        }
        // Any URI with a scheme, such as file: or content:, is returned unchanged.
        if (Uri.parse(uri).getScheme() != null) {
            return uri;
        }
        // A slash is added only when one is missing. Both "photos/a.jpg" and "/photos/a.jpg"
        // become serverUrl followed by "/photos/a.jpg".
        return serverUrl(context) + (uri.startsWith("/") ? "" : "/") + uri;
    }

    private static TypedFile asTypedFile(Medium medium) {
        // Builds the upload from the medium's content type and the file at its local path.
        return new TypedFile(medium.getContentType(), new File(medium.getLocalPath()));
    }

    /**
     * A failed first step of a joined call, handed on as the reply type the caller reads.
     */
    private static <T extends Response> Observable<T> failed(Response from, T to) {
        // Response.copy carries the first reply's outcome into the empty reply, so the caller can
        // check isFailure and the response code on the type it expects.
        Response.copy(from, to);
        return Observable.just(to);
    }
}
