/*
 * Declares the REST endpoints the app calls as a Retrofit interface. Each method's annotation
 * gives the HTTP verb and a relative path, path placeholders are filled from @Path arguments, and
 * @Body objects are serialized as the request body. Each call returns an RxJava Observable that
 * emits the parsed response type. Several flows chain through these types: getPhones and verify
 * take the same request object, smsVerification takes the GetPhonesResult that getPhones returns,
 * and the quick-link calls work from a token rather than ids. Most resources sit under /api/v1 or
 * /api/v2, while the phone, login, password and quick-link calls sit outside that prefix.
 */
package com.garmelia.api;

import java.util.List;

import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Part;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.mime.TypedFile;
import rx.Observable;

public interface HaleAPI {

    /**
     * Sends the lookup request by PUT and gets back the patient's id and phone numbers, wrapped in
     * a GetPhonesResponse.
     */
    @PUT("/patients/getphones")
    public Observable<GetPhonesResponse> getPhones(@Body GetPhonesRequest getPhonesRequest);

    /**
     * Takes the same request type as getPhones, so the object used for the lookup can be reused
     * for verification, and the reply is a UserResponse.
     */
    @PUT("/patients/verify")
    public Observable<UserResponse> verify(@Body GetPhonesRequest getPhonesRequest);

    /**
     * The body is a GetPhonesResult, which carries the patient id, the phones and the original
     * request together.
     */
    @PUT("/patients/smsverification")
    public Observable<BaseResponse> smsVerification(@Body GetPhonesResult getPhonesResult);

    @PUT("/users/login")
    public Observable<UsersLoginResponse> usersLogin(@Body UsersLoginRequest usersLoginRequest);

    /**
     * The email goes in the query string as /sendpasswordlink?email=..., with the value
     * URL-encoded by Retrofit.
     */
    @GET("/sendpasswordlink")
    public Observable<BaseResponse> sendPasswordLink(@Query("email") String email);

    /**
     * The argument named auth fills the {token} placeholder in the path; it is not sent as a
     * header.
     */
    @POST("/resetpassword/{token}")
    public Observable<UserResponse> resetPassword(@Path("token") String auth, @Body PasswordUserSave userSave);

    @GET("/cache")
    public Observable<BaseResponse> cacheRequest();

    // payment methods
    // --------------------------------------
    @GET("/api/v1/customer")
    public Observable<CustomerResponse> getCustomer();

    /**
     * Adding a payment source is a POST that returns the new source in a SourceResponse, while
     * setDefaultSource returns the whole customer.
     */
    @POST("/api/v1/customer/sources")
    public Observable<SourceResponse> addSource(@Body AddSourceRequest addSourceRequest);

    @POST("/api/v1/customer/default_source")
    public Observable<CustomerResponse> setDefaultSource(@Body SetDefaultSourceRequest setDefaultSourceRequest);

    // patient
    // --------------------------------------
    @GET("/api/v1/cases/loggedinpatient")
    public Observable<LoggedinPatientResponse> loggedinPatient();

    /**
     * The patientId string goes into the path, and the PatientSave body carries the patient data.
     */
    @PUT("/api/v1/patients/{patientId}")
    public Observable<PatientResponse> updatePatient(@Path("patientId") String patientId, @Body PatientSave patientSave);

    /**
     * This is a multipart upload: the TypedFile goes as a part named file with its own mime type,
     * and the updated patient comes back.
     */
    @Multipart
    @POST("/api/v1/patients/{patientId}/profilephoto")
    public Observable<PatientResponse> updateProfilePhoto(@Path("patientId") String patientId, @Part("file") TypedFile photo);

    // devices
    // --------------------------------------
    @GET("/api/v1/patients/{patientId}/deviceBinding/{deviceId}")
    public Observable<List<DeviceBinding>> getDeviceBinding(@Path("patientId") String patientId, @Path("deviceId") String deviceId);

    /**
     * The readings go in the body, and the patient id in the path decides whose readings they are.
     */
    @POST("/api/v1/patients/{patientId}/readings")
    public Observable<BaseResponse> saveGoogleFitReadings(@Path("patientId") String patientId, @Body SaveReadingsRequest saveReadingsRequest);

    /**
     * bindDevice and unBindDevice hit the same path with the same body type. They differ only in
     * the fixed bind query value, true here and false in unBindDevice.
     */
    @POST("/api/v1/patients/{patientId}/deviceBinding?bind=true")
    public Observable<BaseResponse> bindDevice(@Path("patientId") String patientId, @Body BindDeviceRequest bindDeviceRequest);

    @POST("/api/v1/patients/{patientId}/deviceBinding?bind=false")
    public Observable<BaseResponse> unBindDevice(@Path("patientId") String patientId, @Body BindDeviceRequest bindDeviceRequest);

    /**
     * registerDevice creates a device record with POST. deviceUpdate then changes it by PUT, using
     * the device id in the path.
     */
    @POST("/api/v1/devices")
    public Observable<DeviceResponse> registerDevice(@Body DeviceSave deviceSave);

    @PUT("/api/v1/devices/{deviceId}")
    public Observable<DeviceResponse> deviceUpdate(@Path("deviceId") String deviceId, @Body DeviceSave deviceSave);

    // lookupkeys
    // --------------------------------------
    @GET("/api/v1/lookupKeys")
    public Observable<LookupKeysResponse> lookupKeys();

    // cases
    // --------------------------------------
    @POST("/api/v1/cases")
    public Observable<CaseCardResponse> caseCreate(@Body Case caseToCreate);

    /**
     * The case must already exist, since its id is part of the path, and the reply is a
     * QuestionnaireResponse.
     */
    @PUT("/api/v1/cases/{caseId}/createtriage")
    public Observable<QuestionnaireResponse> caseCreateTriage(@Path("caseId") String caseId, @Body CaseCreateTriageRequest caseCreateTriageRequest);

    @DELETE("/api/v1/cases/{caseId}/deletedraft")
    public Observable<BaseResponse> caseDelete(@Path("caseId") String caseId);

    /**
     * This is one of the few /api/v2 paths: it PUTs the MedicationRequestSave body for the case
     * named in the path.
     */
    @PUT("/api/v2/cases/{caseId}/renewrx")
    public Observable<MedicationRequestResponse> caseRenewrx(@Path("caseId") String caseId, @Body MedicationRequestSave medicationRequestSave);

    @GET("/api/v2/cases/{caseId}/casecard")
    public Observable<CaseCardResponse> caseCard(@Path("caseId") String caseId);

    /**
     * Uploads a file for a medication request, while medicationRequestSetMediumURI sends a
     * MediumURI body to the same request id.
     */
    @Multipart
    @POST("/api/v1/medicationrequests/{rxRequestId}/attachmedia")
    public Observable<MediumResponse> medicationRequestAttachMedia(@Path("rxRequestId") String rxRequestId, @Part("file") TypedFile attachment);

    @PUT("/api/v1/medicationrequests/{rxRequestId}/mediumuri")
    public Observable<MedicationRequestResponse> medicationRequestSetMediumURI(@Path("rxRequestId") String rxRequestId, @Body MediumURI mediumURI);

    // questionnaires
    // --------------------------------------

    @PUT("/api/v1/questionnaires/{questionnaire}/start")
    public Observable<QuestionGroupResponse> questionnaireStart(@Path("questionnaire") String questionnaireId, @Body Questionnaire questionnaire);

    /**
     * next and prev act on one questionnaire: next sends a QuestionGroupAnswer body, while prev
     * sends no body, and both return a QuestionGroupResponse.
     */
    @PUT("/api/v1/questionnaires/{questionnaire}/next")
    public Observable<QuestionGroupResponse> questionnaireNext(@Path("questionnaire") String questionnaire, @Body QuestionGroupAnswer questionGroupAnswer);

    @PUT("/api/v1/questionnaires/{questionnaire}/prev")
    public Observable<QuestionGroupResponse> questionnairePrev(@Path("questionnaire") String questionnaire);

    /**
     * start and restart take the same path parameter and body type, and both return a
     * QuestionGroupResponse.
     */
    @PUT("/api/v1/questionnaires/{questionnaire}/restart")
    public Observable<QuestionGroupResponse> questionnaireRestart(@Path("questionnaire") String questionnaireId, @Body Questionnaire questionnaire);

    /**
     * Submitting returns a MessageDetailedResponse, while review returns a QuestionnaireResponse.
     */
    @PUT("/api/v1/questionnaires/{questionnaire}/submit")
    public Observable<MessageDetailedResponse> questionnaireSubmit(@Path("questionnaire") String questionnaireId, @Body Questionnaire questionnaire);

    @PUT("/api/v1/questionnaires/{questionnaire}/review")
    public Observable<QuestionnaireResponse> questionnaireReview(@Path("questionnaire") String questionnaireId, @Body Questionnaire questionnaire);

    @Multipart
    @POST("/api/v1/questionnaires/{questionnaireId}/attachmedia")
    public Observable<MediumResponse> questionnaireAttachMedia(@Path("questionnaireId") String questionnaireId, @Part("file") TypedFile attachment);

    @DELETE("/api/v1/questionnaires/{questionnaire}")
    public Observable<BaseResponse> questionnaireDelete(@Path("questionnaire") String questionnaire);

    // providers
    // --------------------------------------
    @GET("/api/v1/providers/{providerId}")
    public Observable<ProviderResponse> providerDetailed(@Path("providerId") String providerId, @Header("Authorization") String auth);

    /**
     * Uses the same path as providerDetailed, but without the explicit Authorization header that
     * providerDetailed takes from its caller; the placeholder here is named id.
     */
    @GET("/api/v1/providers/{id}")
    public Observable<ProviderResponse> providerDetailedAuthorized(@Path("id") String providerId);

    /**
     * Enabling and disabling device-data sharing use one path and differ only in the fixed enable
     * query value.
     */
    @PUT("/api/v1/providers/{providerId}/shareDeviceData?enable=true")
    public Observable<ProviderResponse> enableProvider(@Path("providerId") String providerId, @Body Provider provider);

    @PUT("/api/v1/providers/{providerId}/shareDeviceData?enable=false")
    public Observable<ProviderResponse> disableProvider(@Path("providerId") String providerId, @Body Provider provider);

    // tasks
    // --------------------------------------
    @GET("/api/v1/patients/{patientId}/tasks")
    public Observable<TasksResponse> patientTasksByDate(@Path("patientId") String patientId);

    /**
     * Takes two path ids plus the status as an integer query parameter, so status 2 gives
     * .../update?status=2, and the EmptyBody object is sent as the PUT body.
     */
    @PUT("/api/v1/patients/{patientId}/tasks/{taskId}/update")
    public Observable<UpdateTaskStatusResponse> updateTaskStatus(@Path("patientId") String patientId, @Path("taskId") String taskId, @Query("status") int status, @Body EmptyBody emptyBody);

    // actionitems
    // --------------------------------------
    @GET("/api/v2/users/actionitems")
    public Observable<ActionItemsResponse> actionItems();

    @PUT("/api/v1/users/{userId}")
    public Observable<UserResponse> updateUser(@Path("userId") String userId, @Body UserSave userSave);

    /**
     * A message is created by POST. Files can then be attached with messageAttachMedia, and it is
     * sent with messageSend using its id.
     */
    @POST("/api/v1/messages")
    public Observable<MessageDetailedResponse> messageCreate(@Body CaseMessage message);

    @Multipart
    @POST("/api/v1/messages/{messageId}/attachmedia")
    public Observable<MediumResponse> messageAttachMedia(@Path("messageId") String messageId,
            @Part("file") TypedFile attachment);

    @GET("/api/v1/messages/{messageId}/detailed")
    public Observable<MessageDetailedResponse> messageDetailed(@Path("messageId") String messageId);

    /**
     * read and send both take the message id in the path and the full CaseMessage as the body.
     */
    @PUT("/api/v1/messages/{messageId}/read")
    public Observable<MessageDetailedResponse> messageRead(@Path("messageId") String messageId, @Body CaseMessage message);

    @PUT("/api/v1/messages/{messageId}/send")
    public Observable<MessageDetailedResponse> messageSend(@Path("messageId") String messageId, @Body CaseMessage message);

    @GET("/api/v1/educationcontent/{documentId}")
    public Observable<EducationContentResponse> educationContentDetails(@Path("documentId") String documentId);

    // appointments
    // --------------------------------------
    @PUT("/api/v1/appointments/{appointmentId}/acknowledge")
    public Observable<AppointmentResponse> appointmentAcknowledge(@Path("appointmentId") String appointmentId,
                                                           @Body Appointment appointmentToAcknowledge);

    /**
     * acknowledge, checkin and complete each PUT the Appointment to a path under its id and return
     * an AppointmentResponse.
     */
    @PUT("/api/v1/appointments/{appointmentId}/checkin")
    public Observable<AppointmentResponse> appointmentCheckIn(@Path("appointmentId") String appointmentId, @Body Appointment appointmentToCheckIn);

    @PUT("/api/v1/appointments/{appointmentId}/complete")
    public Observable<AppointmentResponse> appointmentComplete(@Path("appointmentId") String appointmentId, @Body Appointment appointmentToComplete);

    @GET("/api/v1/appointments/{appointmentId}")
    public Observable<AppointmentResponse> appointmentDetailed(@Path("appointmentId") String appointmentId);

    /**
     * Logs an event for an appointment given by id, while the quick-link variant below posts to a
     * path with no appointment id.
     */
    @POST("/api/v1/appointments/{appointmentId}/logevent")
    public Observable<AppointmentLogResponse> appointmentLogEvent(@Path("appointmentId") String appointmentId, @Body AppointmentLog appointmentLog);

    /**
     * The quick-link calls use paths without the /api prefix, and each takes all of its input in
     * the request body.
     */
    @PUT("/appointments/checkin")
    public Observable<AppointmentCheckinResponse> appointmentCheckinQuickLink(@Body AppointmentCheckinRequest appointmentCheckinRequest);

    @POST("/appointments/logevent")
    public Observable<AppointmentLogResponse> appointmentLogEventQuickLink(@Body AppointmentEventLogRequest appointmentEventLogRequest);

    /**
     * The quick-link token is placed in the path, and the reply carries the appointment time,
     * status and provider data.
     */
    @GET("/appointments/time/{token}")
    public Observable<GetQuickLinkDataResponse> getQuickLinkData(@Path("token") String quickLinkToken);

    /**
     * As with providerDetailed, the caller passes the Authorization header value for this request
     * explicitly.
     */
    @GET("/api/v1/institutions/{institutionId}")
    public Observable<InstitutionResponse> institutionDetailed(@Path("institutionId") String institutionId, @Header("Authorization") String auth);

    /**
     * The document title is a path segment, so Retrofit URL-encodes it before sending.
     */
    @GET("/api/v1/messages/{messageId}/attacheddocuments/{documentTitle}")
    public Observable<AttachmentResponse> getAttachment(@Path("messageId") String messageId, @Path("documentTitle") String documentTitle);

    @GET("/api/v1/payments/{paymentId}/detailed")
    public Observable<PaymentResponse> paymentDetailed(@Path("paymentId") String paymentId);

    /**
     * Paying and marking as read both PUT a Payment to a path under the payment id and return a
     * PaymentResponse.
     */
    @PUT("/api/v1/payments/{paymentId}/pay")
    public Observable<PaymentResponse> paymentPay(@Path("paymentId") String paymentId, @Body Payment payment);

    @PUT("/api/v1/payments/{paymentId}/read")
    public Observable<PaymentResponse> paymentRead(@Path("paymentId") String paymentId, @Body Payment payment);

    /**
     * The row count is fixed in the path as rowcount=1000, so callers cannot change it per
     * request.
     */
    @GET("/api/v1/issues?rowcount=1000")
    public Observable<IssuesResponse> getIssues();
}
