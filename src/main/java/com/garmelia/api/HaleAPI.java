package com.garmelia.api;

import d.b_2;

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

public interface HaleAPI {

    /**
     * getPhones and verify send the same body type but reach different endpoints and parse
     * different replies.
     */
    @PUT("/patients/getphones")
    public b_2<GetPhonesResponse> getPhones(@Body GetPhonesRequest getPhonesRequest);

    @PUT("/patients/verify")
    public b_2<UserResponse> verify(@Body GetPhonesRequest getPhonesRequest);

    /**
     * The body is the GetPhonesResult object itself, including its nested request.
     */
    @PUT("/patients/smsverification")
    public b_2<BaseResponse> smsVerification(@Body GetPhonesResult getPhonesResult);

    @PUT("/users/login")
    public b_2<UsersLoginResponse> usersLogin(@Body UsersLoginRequest usersLoginRequest);

    @GET("/sendpasswordlink")
    public b_2<BaseResponse> sendPasswordLink(@Query("email") String email);

    /**
     * The {token} placeholder is bound to the parameter named auth.
     */
    @POST("/resetpassword/{token}")
    public b_2<UserResponse> resetPassword(@Path("token") String auth, @Body PasswordUserSave userSave);

    @GET("/cache")
    public b_2<BaseResponse> cacheRequest();

    // payment methods
    // --------------------------------------
    @GET("/api/v1/customer")
    public b_2<CustomerResponse> getCustomer();

    @POST("/api/v1/customer/sources")
    public b_2<SourceResponse> addSource(@Body AddSourceRequest addSourceRequest);

    @POST("/api/v1/customer/default_source")
    public b_2<CustomerResponse> setDefaultSource(@Body SetDefaultSourceRequest setDefaultSourceRequest);

    // patient
    // --------------------------------------
    @GET("/api/v1/cases/loggedinpatient")
    public b_2<LoggedinPatientResponse> loggedinPatient();

    /**
     * patientId is a String here although GetPhonesResult holds it as an int, so an int id has to
     * become text before the call.
     */
    @PUT("/api/v1/patients/{patientId}")
    public b_2<PatientResponse> updatePatient(@Path("patientId") String patientId, @Body PatientSave patientSave);

    /**
     * Multipart upload. The part name "file" is the form field the server sees, and TypedFile
     * supplies the MIME type.
     */
    @Multipart
    @POST("/api/v1/patients/{patientId}/profilephoto")
    public b_2<PatientResponse> updateProfilePhoto(@Path("patientId") String patientId, @Part("file") TypedFile photo);

    // devices
    // --------------------------------------
    @GET("/api/v1/patients/{patientId}/deviceBinding/{deviceId}")
    public b_2<List<DeviceBinding>> getDeviceBinding(@Path("patientId") String patientId, @Path("deviceId") String deviceId);

    @POST("/api/v1/patients/{patientId}/readings")
    public b_2<BaseResponse> saveGoogleFitReadings(@Path("patientId") String patientId, @Body SaveReadingsRequest saveReadingsRequest);

    /**
     * bind and unBind share one path and body type; only the fixed bind query value tells them
     * apart.
     */
    @POST("/api/v1/patients/{patientId}/deviceBinding?bind=true")
    public b_2<BaseResponse> bindDevice(@Path("patientId") String patientId, @Body BindDeviceRequest bindDeviceRequest);

    @POST("/api/v1/patients/{patientId}/deviceBinding?bind=false")
    public b_2<BaseResponse> unBindDevice(@Path("patientId") String patientId, @Body BindDeviceRequest bindDeviceRequest);

    // lookupkeys
    // --------------------------------------
    @GET("/api/v1/lookupKeys")
    public b_2<LookupKeysResponse> lookupKeys();

    // cases
    // --------------------------------------
    @POST("/api/v1/cases")
    public b_2<CaseCardResponse> caseCreate(@Body Case caseToCreate);

    @PUT("/api/v1/cases/{caseId}/createtriage")
    public b_2<QuestionnaireResponse> caseCreateTriage(@Path("caseId") String caseId, @Body CaseCreateTriageRequest caseCreateTriageRequest);

    @DELETE("/api/v1/cases/{caseId}/deletedraft")
    public b_2<BaseResponse> caseDelete(@Path("caseId") String caseId);

    /**
     * Uses the v2 prefix, as do caseCard and actionItems; the version is part of the literal path.
     */
    @PUT("/api/v2/cases/{caseId}/renewrx")
    public b_2<MedicationRequestResponse> caseRenewrx(@Path("caseId") String caseId, @Body MedicationRequestSave medicationRequestSave);

    @GET("/api/v2/cases/{caseId}/casecard")
    public b_2<CaseCardResponse> caseCard(@Path("caseId") String caseId);

    // questionnaires
    // --------------------------------------

    @PUT("/api/v1/questionnaires/{questionnaire}/start")
    public b_2<QuestionGroupResponse> questionnaireStart(@Path("questionnaire") String questionnaireId, @Body Questionnaire questionnaire);

    @PUT("/api/v1/questionnaires/{questionnaire}/next")
    public b_2<QuestionGroupResponse> questionnaireNext(@Path("questionnaire") String questionnaire, @Body QuestionGroupAnswer questionGroupAnswer);

    /**
     * Sends no body, unlike the other questionnaire PUTs.
     */
    @PUT("/api/v1/questionnaires/{questionnaire}/prev")
    public b_2<QuestionGroupResponse> questionnairePrev(@Path("questionnaire") String questionnaire);

    @PUT("/api/v1/questionnaires/{questionnaire}/restart")
    public b_2<QuestionGroupResponse> questionnaireRestart(@Path("questionnaire") String questionnaireId, @Body Questionnaire questionnaire);

    @PUT("/api/v1/questionnaires/{questionnaire}/submit")
    public b_2<MessageDetailedResponse> questionnaireSubmit(@Path("questionnaire") String questionnaireId, @Body Questionnaire questionnaire);

    @PUT("/api/v1/questionnaires/{questionnaire}/review")
    public b_2<QuestionnaireResponse> questionnaireReview(@Path("questionnaire") String questionnaireId, @Body Questionnaire questionnaire);

    @Multipart
    @POST("/api/v1/questionnaires/{questionnaireId}/attachmedia")
    public b_2<MediumResponse> questionnaireAttachMedia(@Path("questionnaireId") String questionnaireId, @Part("file") TypedFile attachment);

    @DELETE("/api/v1/questionnaires/{questionnaire}")
    public b_2<BaseResponse> questionnaireDelete(@Path("questionnaire") String questionnaire);

    // providers
    // --------------------------------------
    @GET("/api/v1/providers/{providerId}")
    public b_2<ProviderResponse> providerDetailed(@Path("providerId") String providerId, @Header("Authorization") String auth);

    /**
     * Same resource as providerDetailed, but without the per-call Authorization header parameter
     * that providerDetailed takes.
     */
    @GET("/api/v1/providers/{id}")
    public b_2<ProviderResponse> providerDetailedAuthorized(@Path("id") String providerId);

    /**
     * enable and disable differ only in the fixed enable query value; both send the Provider as
     * the body.
     */
    @PUT("/api/v1/providers/{providerId}/shareDeviceData?enable=true")
    public b_2<ProviderResponse> enableProvider(@Path("providerId") String providerId, @Body Provider provider);

    @PUT("/api/v1/providers/{providerId}/shareDeviceData?enable=false")
    public b_2<ProviderResponse> disableProvider(@Path("providerId") String providerId, @Body Provider provider);

    // tasks
    // --------------------------------------
    @GET("/api/v1/patients/{patientId}/tasks")
    public b_2<TasksResponse> patientTasksByDate(@Path("patientId") String patientId);

    /**
     * status travels as an integer query parameter, and the body is an EmptyBody object.
     */
    @PUT("/v1/patients/{patientId}/tasks/{taskId}/update")
    public b_2<UpdateTaskStatusResponse> updateTaskStatus(@Path("patientId") String patientId, @Path("taskId") String taskId, @Query("status") int status, @Body EmptyBody emptyBody);

    // actionitems
    // --------------------------------------
    @GET("/api/v2/users/actionitems")
    public b_2<ActionItemsResponse> actionItems();

    @PUT("/api/v1/users/{userId}")
    public b_2<UserResponse> updateUser(@Path("userId") String userId, @Body UserSave userSave);

    @POST("/api/v1/messages")
    public b_2<MessageDetailedResponse> messageCreate(@Body CaseMessage message);

    @Multipart
    @POST("/api/v1/messages/{messageId}/attachmedia")
    public b_2<MediumResponse> messageAttachMedia(@Path("messageId") String messageId,
            @Part("file") TypedFile attachment);

    @GET("/api/v1/messages/{messageId}/detailed")
    public b_2<MessageDetailedResponse> messageDetailed(@Path("messageId") String messageId);

    @PUT("/api/v1/messages/{messageId}/read")
    public b_2<MessageDetailedResponse> messageRead(@Path("messageId") String messageId, @Body CaseMessage message);

    @PUT("/api/v1/messages/{messageId}/send")
    public b_2<MessageDetailedResponse> messageSend(@Path("messageId") String messageId, @Body CaseMessage message);

    // appointments
    // --------------------------------------
    @PUT("/api/v1/appointments/{appointmentId}/acknowledge")
    public b_2<AppointmentResponse> appointmentAcknowledge(@Path("appointmentId") String appointmentId,
                                                           @Body Appointment appointmentToAcknowledge);

    @PUT("/api/v1/appointments/{appointmentId}/checkin")
    public b_2<AppointmentResponse> appointmentCheckIn(@Path("appointmentId") String appointmentId, @Body Appointment appointmentToCheckIn);

    @PUT("/api/v1/appointments/{appointmentId}/complete")
    public b_2<AppointmentResponse> appointmentComplete(@Path("appointmentId") String appointmentId, @Body Appointment appointmentToComplete);

    @GET("/api/v1/appointments/{appointmentId}")
    public b_2<AppointmentResponse> appointmentDetailed(@Path("appointmentId") String appointmentId);

    @POST("/api/v1/appointments/{appointmentId}/logevent")
    public b_2<AppointmentLogResponse> appointmentLogEvent(@Path("appointmentId") String appointmentId, @Body AppointmentLog appointmentLog);

    /**
     * Quick-link appointment calls use /appointments at the root, not /api/v1/appointments, so the
     * two sets are separate routes.
     */
    @PUT("/appointments/checkin")
    public b_2<AppointmentCheckinResponse> appointmentCheckinQuickLink(@Body AppointmentCheckinRequest appointmentCheckinRequest);

    @POST("/appointments/logevent")
    public b_2<AppointmentLogResponse> appointmentLogEventQuickLink(@Body AppointmentEventLogRequest appointmentEventLogRequest);

    @GET("/appointments/time/{token}")
    public b_2<GetQuickLinkDataResponse> getQuickLinkData(@Path("token") String quickLinkToken);

    /**
     * As with providerDetailed, the caller passes the Authorization value for this one request.
     */
    @GET("/api/v1/institutions/{institutionId}")
    public b_2<InstitutionResponse> institutionDetailed(@Path("institutionId") String institutionId, @Header("Authorization") String auth);

    /**
     * Retrofit encodes path values, so spaces or slashes in documentTitle stay inside one segment.
     */
    @GET("/api/v1/messages/{messageId}/attacheddocuments/{documentTitle}")
    public b_2<AttachmentResponse> getAttachment(@Path("messageId") String messageId, @Path("documentTitle") String documentTitle);

    @GET("/api/v1/payments/{paymentId}/detailed")
    public b_2<PaymentResponse> paymentDetailed(@Path("paymentId") String paymentId);

    @PUT("/api/v1/payments/{paymentId}/pay")
    public b_2<PaymentResponse> paymentPay(@Path("paymentId") String paymentId, @Body Payment payment);

    @PUT("/api/v1/payments/{paymentId}/read")
    public b_2<PaymentResponse> paymentRead(@Path("paymentId") String paymentId, @Body Payment payment);

    /**
     * The row count is fixed at 1000 in the path, and no parameter lets callers ask for more or
     * page.
     */
    @GET("/api/v1/issues?rowcount=1000")
    public b_2<IssuesResponse> getIssues();
}
