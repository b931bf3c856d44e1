/*
 * Keeps the signed-in user's session and cached account data in shared preferences, storing
 * objects as Gson JSON strings that the two fromJson helpers read back as null when empty. Login
 * calls the API, saves the returned login info and its Bearer-prefixed token, and then runs
 * lookup-key, device, action-item and issue requests in parallel, reporting the first failure.
 * Session validity is a timestamp in prefs that a timer refreshes while registered activities are
 * alive. Action-item and language changes are broadcast through PublishSubjects that onInject
 * creates, so nothing may subscribe before injection finishes.
 */
package com.garmelia.bean;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garmelia.R;
import com.garmelia.api.ActionItem;
import com.garmelia.api.Device;
import com.garmelia.api.DeviceBinding;
import com.garmelia.api.DeviceResponse;
import com.garmelia.api.Issue;
import com.garmelia.api.LookupKeysResponse;
import com.garmelia.api.Patient;
import com.garmelia.api.Provider;
import com.garmelia.api.TasksResponse;
import com.garmelia.api.User;
import com.garmelia.api.UsersLoginResponse;
import com.garmelia.BaseApplication;
import com.garmelia.bean.api.ApiManager;
import com.garmelia.gcm.MessageNotificationState;
import com.garmelia.model.ActionItemBase;
import com.garmelia.model.CaseStatus;
import com.garmelia.model.QuestionnaireStatus;
import com.garmelia.model.RelationshipStatus;
import com.garmelia.model.Response;
import com.garmelia.model.TaskStatus;
import com.garmelia.model.UserBase;
import com.garmelia.ui.activity.account.LoginActivity_;
import com.garmelia.ui.activity.base.BaseActivity;
import com.garmelia.ui.activity.dashboard.DashboardActivity;
import com.garmelia.utils.AndroidUtils;
import com.garmelia.utils.GoogleFitManager;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.androidannotations.annotations.sharedpreferences.SharedPref;

import io.fabric.sdk.android.Fabric;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subjects.PublishSubject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@EBean
public class AuthManager {

    public static final String TAG = "AuthManager";


    /**
     * DURATION is used in two units: the session is renewed every 300 seconds (5 minutes) and
     * stays valid for 300 minutes (5 hours) after the last renewal.
     */
    private static final int DURATION = 300;
    private static final long SESSION_RENEW_TIME = TimeUnit.SECONDS.toMillis(DURATION);
    private static final long SESSION_VALID_TIME = TimeUnit.MINUTES.toMillis(DURATION);
    /**
     * Lets moveToLogin start the login screen on the main thread whatever thread calls it.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    @Pref
    AuthManager_.AuthPrefs_ prefs;

    @Bean
    ApiManager apiManager;

    @App
    BaseApplication context;

    @Bean
    MessageNotificationState notificationHolder;

    private Gson gson = AndroidUtils.createGson();

    /**
     * Holds only activities registered while the session was valid. It is synchronized because the
     * renewal timer reads its size from the interval's scheduler thread while activities add and
     * remove entries.
     */
    private List<BaseActivity> activeActivitiesWithValidSession = Collections.synchronizedList(new ArrayList<>());

    /**
     * Both subjects are null until onInject runs.
     */
    private PublishSubject<ActionItem[]> updateActionItemsSubject;
    private PublishSubject<UserBase.Language> languageChangedSubject;

    @AfterInject
    void onInject() {
        // Compares the application's live activity count with this list and logs a mismatch. For
        // example, the app reports 2 and the list holds 3, or the app reports 0 and the list holds
        // 1. Equal counts, or fewer registered than live, are accepted.
        context.addListener(activitiesCount -> {
            if ((activitiesCount == 0 && activitiesCount != activeActivitiesWithValidSession.size()) || activitiesCount < activeActivitiesWithValidSession.size()) {
                String message = "Mismatch activities count. Application: " + activitiesCount + ", AuthManager: " + activeActivitiesWithValidSession.size();
                Log.e(TAG, message);
                if (Fabric.isInitialized()) {
                    Crashlytics.logException(new IllegalStateException(message));
                }
            }
        });
        // The subjects must exist before the subscribeToLanguageChanged call below, which
        // subscribes to languageChangedSubject directly.
        updateActionItemsSubject = PublishSubject.create();
        languageChangedSubject = PublishSubject.create();

        // Any notification-state event triggers a fresh fetch of action items and tasks.
        notificationHolder.subscribe((v) -> {
            updateActionItems();
        });

        // A language change re-fetches action items and issues, the two cached lists that depend
        // on language.
        subscribeToLanguageChanged(language -> {
            updateLanguageDependentData();
        });

        // Periodically renew the session while activities with a valid session are alive
        Observable.interval(0L, SESSION_RENEW_TIME, TimeUnit.MILLISECONDS).subscribe((t) -> {
            // The interval starts at 0, so it fires at once and then every 5 minutes. It renews
            // only while an activity is registered; with none, lastTimeActive ages and the session
            // lapses after 300 minutes.
            if (activeActivitiesWithValidSession.size() > 0) {
                renewSessionValidity();
            }
        });
    }

    /**
     * An activity created after the session expired is not tracked, so it does not keep the
     * session alive.
     */
    public void registerActivity(BaseActivity activity) {
        if (activity != null && isSessionValid()) {
            activeActivitiesWithValidSession.add(activity);
            Log.d(TAG, "Register activity: " + activeActivitiesWithValidSession.size());
        } else {
            Log.d(TAG, "Activity hasn't been registered because session is invalid");
        }
    }

    public void unregisterActivity(BaseActivity activity) {
        // Removes one matching entry. An activity registered twice needs two calls before it stops
        // counting.
        activeActivitiesWithValidSession.remove(activity);
        Log.d(TAG, "Unregister activity: " + activeActivitiesWithValidSession.size());
    }

    public Observable<Response> login(String email, String password) {
        return apiManager.usersLogin(email, password).doOnNext(usersPostResponse -> {
            if (usersPostResponse.isSuccess()) {
                UsersLoginResponse oldLoginInfo = getLoginInfo();
                // Compares the stored user's email with the new one. When they differ,
                // clearAuthInfo wipes the token, login info, device, notifications and API cache
                // before the new data is saved. When there is no previous info or the email
                // matches, the old caches stay.
                if (oldLoginInfo != null && oldLoginInfo.getUser() != null && usersPostResponse.getUser() != null) {
                    if (!com.google.common.base.Objects.equal(usersPostResponse.getUser().getEmail(), oldLoginInfo.getUser().getEmail())) {
                        clearAuthInfo();
                    }
                }

                // Both steps run in doOnNext, before flatMap. So the new token and login info are
                // stored before any follow-up request is built.
                renewSessionValidity();
                saveLoginInfo(usersPostResponse);
            }
        }).flatMap((UsersLoginResponse response) -> {
            // A failed login is passed through unchanged and no follow-up requests are made.
            if (response.isFailure()) {
                return Observable.just(response);
            }
            configureAfterLogin(response);
            // zip waits for one result from every follow-up request. The first failed Response in
            // list order replaces the login response. For example, if device registration and
            // issues both fail, the device failure is emitted; if all succeed, the login response
            // is emitted.
            return Observable.zip(makeAfterLoginRequests(), (Object[] results) -> {
                for (Object result : results) {
                    if (result instanceof Response && ((Response) result).isFailure()) {
                        return (Response) result;
                    }
                }
                return response;
            });
        });
    }

    /**
     * The list order (lookup keys, device, action items, issues) decides which failure login
     * reports.
     */
    private List<? extends Observable<? extends Response>> makeAfterLoginRequests() {
        List<Observable<? extends Response>> observables = new ArrayList<>();
        // Each doOnNext caches its response as it arrives. The value handleLookupKeys returns does
        // not change what zip receives.
        observables.addAll(Arrays.asList(apiManager.getLookupKeys().doOnNext(this::handleLookupKeys),
                apiManager.registerDevice().doOnNext(this::handleDeviceRegistered)));

        observables.addAll(makeLanguageDependentRequests());

        return observables;
    }

    /**
     * Each request caches its result only on success, so a failed call leaves the previously
     * cached copy in place.
     */
    private List<? extends Observable<? extends Response>> makeLanguageDependentRequests() {
        return Arrays.asList(apiManager.getActionItems().doOnNext((actionItemsResponse) -> {
                    if (actionItemsResponse.isSuccess()) {
                        saveActionItems(actionItemsResponse.getActionItems());
                    }
                }
        ), apiManager.getIssues().doOnNext((issuesResponse) -> {
            if (issuesResponse.isSuccess()) {
                saveIssues(issuesResponse.getIssues());
            }
        }));
    }

    private void updateLanguageDependentData() {
        // The zipped Response is only reduced to a success or failure value and is not used
        // further. The two requests run for their caching side effects.
        Observable.zip(makeLanguageDependentRequests(), (Object[] results) -> {
            for (Object result : results) {
                if (result instanceof Response && ((Response) result).isFailure()) {
                    return (Response) result;
                }
            }
            return new Response();
        }).subscribeOn(AndroidSchedulers.mainThread()).subscribe();
    }

    private void configureAfterLogin(UsersLoginResponse response) {
        apiManager.loadProfilePhotos(response.getPatientProvider());
    }

    private void handleDeviceRegistered(DeviceResponse response) {
        // The device is saved even when null, which removes the stored device. The method then
        // returns without asking for bindings.
        saveDevice(response.getDevice());
        if (response.getDevice() == null) {
            return;
        }
        // Reads back the device just saved and the patient from the stored login info, so login
        // info with a patient must already be saved, as login does before this runs.
        apiManager.getDeviceBinding(String.valueOf(getDevice().getUniqueIdentifier()),
                String.valueOf(getCurrentPatient().getPatientId())).doOnNext((deviceBindingList) -> {
            handleDeviceBindingResponse(deviceBindingList);
        }).subscribe();
    }

    private void handleDeviceBindingResponse(List<DeviceBinding> response) {
        saveDeviceBindingInfo(response);
    }

    /**
     * Returns a new GoogleFitManager only when a cached binding list exists and its first entry is
     * enabled; otherwise it returns null.
     */
    public GoogleFitManager syncGoogleFitData(DashboardActivity dashboardActivity) {
        GoogleFitManager mGoogleFitManager = null;
        if (getDeviceBindingInfo() != null) {
            if (getDeviceBindingInfo().size() > 0) {
                DeviceBinding deviceBinding = getDeviceBindingInfo().get(0);
                if (deviceBinding != null && deviceBinding.getEnabled()) {
                    mGoogleFitManager = new GoogleFitManager(context, dashboardActivity, dashboardActivity);
                }
                return mGoogleFitManager;
            }
        }
        return mGoogleFitManager;
    }

    private void saveDeviceBindingInfo(List<DeviceBinding> response) {
        if (response != null) {
            // Stored as a JSON array, which getDeviceBindingInfo reads back through a TypeToken.
            prefs.deviceBindingInfo().put(gson.toJson(response));
        } else {
            prefs.deviceBindingInfo().put(null);
        }
    }

    private Response handleLookupKeys(LookupKeysResponse response) {

        // A null response becomes a generic SOMETHING_WRONG Response; a non-null response is
        // returned unchanged.
        Response resp = new Response();
        resp.setResponseCode(Response.ErrorCode.SOMETHING_WRONG.getResponseCode());
        if (response == null) {
            return resp;
        }

        if (response.isSuccess()) {
            // A failure removes any earlier cache, so every findLookupKey then returns -1.
            prefs.lookupKeysJson().put(gson.toJson(response));
        } else {
            prefs.lookupKeysJson().remove();
        }
        return response;
    }

    public boolean isSessionValid() {
        // Valid while less than 18,000,000 ms (300 minutes) have passed since the last renewal.
        // invalidateSession stores 0, so the difference equals the current epoch time and the
        // check fails.
        Long lastTimeActive = prefs.lastTimeActive().get();
        return lastTimeActive != null && System.currentTimeMillis() - lastTimeActive < SESSION_VALID_TIME;
    }

    public void invalidateSession() {
        prefs.lastTimeActive().put(0L);
    }

    public void renewSessionValidity() {
        Log.d(TAG, "Renew session validity.");
        prefs.lastTimeActive().put(System.currentTimeMillis());
    }

    /**
     * Depends only on a stored token, not on session validity, so a user can be logged in with an
     * expired session.
     */
    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(getSessionToken());
    }

    public void logout() {
        moveToLogin(null);
    }

    /**
     * Clearing the list first stops the timer from renewing the session that is about to be
     * invalidated. The token is kept. The login screen opens only if the app has live activities,
     * with flags that replace the whole task; msg is null for a plain logout.
     */
    public void moveToLogin(String msg) {
        activeActivitiesWithValidSession.clear();
        invalidateSession();

        if (context.hasActiveActivities()) {
            MAIN_HANDLER.post(
                    () ->
                            LoginActivity_.intent(context).
                                    flags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                                            Intent.FLAG_ACTIVITY_NEW_TASK).
                                    errorMessage(msg).start());
        }
    }

    public void invalidateSessionToken() {
        saveSessionToken(null);
    }

    /**
     * Wipes what identifies the previous user: token, login info, device, notification state and
     * the API cache.
     */
    protected void clearAuthInfo() {
        invalidateSessionToken();
        saveLoginInfo(null);
        saveDevice(null);
        notificationHolder.cancelAll();
        notificationHolder.reset();
        apiManager.clearCache();
    }

    public void clearMessageNotifications() {
        notificationHolder.cancelPrimary();
    }

    /**
     * The token is stored already prefixed by formatSessionToken, so getSessionToken returns the
     * "Bearer ..." form.
     */
    private void saveSessionToken(String sessionToken) {
        Log.d(TAG, sessionToken == null ? "Session token cleared." : "New session token saved.");
        if (sessionToken == null) {
            prefs.sessionToken().remove();
        } else {
            prefs.sessionToken().put(formatSessionToken(sessionToken));
        }
    }

    public String getSessionToken() {
        return prefs.sessionToken().get();
    }

    /**
     * The token is saved only when loginInfo is non-null. Passing null removes the login info but
     * leaves any stored token.
     */
    protected void saveLoginInfo(UsersLoginResponse loginInfo) {
        Log.d(TAG, "New login info: " + loginInfo);
        if (loginInfo != null) {
            saveSessionToken(loginInfo.getToken());
        }

        if (loginInfo == null) {
            prefs.loginInfo().remove();
        } else {
            prefs.loginInfo().put(gson.toJson(loginInfo));
        }
    }

    /**
     * Only sets the flag to true; nothing here sets it back to false.
     */
    public void SaveExecution() {
        prefs.isFirstTimeExex().put(true);
    }

    public boolean GetExecution() {
        return prefs.isFirstTimeExex().get();
    }

    protected UsersLoginResponse getLoginInfo() {
        return fromJson(prefs.loginInfo().get(), UsersLoginResponse.class);
    }

    public List<DeviceBinding> getDeviceBindingInfo() {
        // The TypeToken keeps the generic element type so Gson builds DeviceBinding objects
        // instead of maps.
        Type deviceType = new TypeToken<List<DeviceBinding>>() {
        }.getType();
        return fromJson(prefs.deviceBindingInfo().get(), deviceType);
    }

    public User getUser() {
        UsersLoginResponse loginInfo = getLoginInfo();
        return loginInfo == null ? null : loginInfo.getUser();
    }

    /**
     * Without stored login info the user is silently not saved.
     */
    public void saveUser(User user) {
        UsersLoginResponse loginInfo = getLoginInfo();
        if (loginInfo != null) {
            loginInfo.setUser(user);
            saveLoginInfo(loginInfo);
        }
    }

    public void saveLastSyncGoogleFitDate(String syncedDate) {
        prefs.lastSyncedGoogleFitDate().put(syncedDate);
    }

    public String getLastSyncGoogleFitDate() {
        return prefs.lastSyncedGoogleFitDate().get();
    }

    /**
     * Returns -1 when no login info or user is stored.
     */
    public int getUserId() {
        User user = getUser();
        return user == null ? -1 : user.getUserId();
    }

    public String getUserName() {
        User user = getUser();
        return user == null ? null : user.getName();
    }

    public String getPatientName() {
        Patient patient = getCurrentPatient();
        return patient == null ? null : patient.getName();
    }

    /**
     * Picks the first provider flagged primary, falling back to the first array entry. It returns
     * null when there is no login info or no providers.
     */
    public Provider getPrimaryProvider() {
        Provider primaryProvider = null;
        UsersLoginResponse loginInfo = getLoginInfo();
        if (loginInfo != null) {
            Provider[] providers = loginInfo.getPatientProvider();
            if (providers != null && providers.length > 0) {
                for (Provider provider : providers) {
                    if (provider.getPrimary()) {
                        primaryProvider = provider;
                        break;
                    }
                }

                if (primaryProvider == null) {
                    primaryProvider = providers[0];
                }
            }
        }
        return primaryProvider;
    }

    public Patient getCurrentPatient() {
        UsersLoginResponse loginInfo = getLoginInfo();
        return loginInfo != null ? loginInfo.getPatient() : null;
    }

    /**
     * Looks only at the first binding in the stored login info. True when its device id differs,
     * ignoring case, from this device's unique identifier and its patient id matches the current
     * patient. Needs a stored device and patient whenever a binding exists.
     */
    public boolean isPatientBindedWithOtherDevice() {

        if (getPatientBindingWithOlderDevice() != null) {
            DeviceBinding patientBinding = getPatientBindingWithOlderDevice();

            if (!patientBinding.getDeviceId().equalsIgnoreCase(String.valueOf(getDevice().getUniqueIdentifier()))
                    && patientBinding.getPatientId() == getCurrentPatient().getPatientId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same test as above, except the device id must match this device.
     */
    public boolean isPatientBindedWithThisDevice() {

        if (getPatientBindingWithOlderDevice() != null) {
            DeviceBinding patientBinding = getPatientBindingWithOlderDevice();

            if (patientBinding.getDeviceId().equalsIgnoreCase(String.valueOf(getDevice().getUniqueIdentifier()))
                    && patientBinding.getPatientId() == getCurrentPatient().getPatientId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns only the first element of the stored binding array, or null when login info or
     * bindings are missing or empty.
     */
    public DeviceBinding getPatientBindingWithOlderDevice() {

        UsersLoginResponse response = getLoginInfo();
        if (response == null) return null;

        if (response.getDeviceBinding() == null) return null;
        DeviceBinding[] patientBinding = response.getDeviceBinding();

        if (patientBinding == null || patientBinding.length == 0) return null;
        DeviceBinding binding = patientBinding[0];

        return binding;
    }

    /**
     * Same primary-or-first rule as getPrimaryProvider, but null entries are skipped when
     * searching for the primary.
     */
    public Provider getCurrentPatientProvider() {
        Provider selectedProvider;
        UsersLoginResponse response = getLoginInfo();
        if (response == null) return null;

        Provider[] provider = response.getPatientProvider();
        if (provider == null || provider.length == 0) return null;

        selectedProvider = null;
        for (Provider temp : provider) {
            if (temp != null && temp.getPrimary()) {
                selectedProvider = temp;
                break;
            }
        }
        if (selectedProvider == null) {
            selectedProvider = provider[0];
        }

        return selectedProvider;
    }

    /**
     * Linear search by id; returns null when no login info exists or no provider matches.
     */
    public Provider getPatientProviderById(int providerId) {
        UsersLoginResponse response = getLoginInfo();
        if (response == null) {
            return null;
        }

        Provider[] providers = response.getPatientProvider();
        if (providers != null && providers.length != 0) {
            for (Provider provider : providers) {
                if (provider != null && provider.getProviderId() == providerId) {
                    return provider;
                }
            }
        }
        return null;
    }

    /**
     * Never returns null; the list is empty when there is no login info or no providers.
     */
    public List<Provider> getPatientProviders() {
        List<Provider> providers = new ArrayList<>();
        UsersLoginResponse response = getLoginInfo();
        if (response != null) {
            if (response.getPatientProvider() != null && response.getPatientProvider().length > 0) {
                providers.addAll(Arrays.asList(response.getPatientProvider()));
            }
        }
        return providers;
    }

    /**
     * Changes only the cached copy and resaves the whole login info; no API call is made. An
     * unknown providerId or an empty list leaves everything untouched.
     */
    public void updatePatientProviderLocally(int providerId, boolean shareDeviceData) {
        UsersLoginResponse response = getLoginInfo();
        if (response == null || response.getPatientProvider() == null) {
            return;
        }

        Provider[] providers = response.getPatientProvider();
        if (providers == null || providers.length <= 0) {
            return;
        }

        int index = getIndexOfProvider(providers, providerId);
        if (index < 0) {
            return;
        }

        providers[index].setShareDeviceData(shareDeviceData);
        response.setPatientProvider(providers);
        saveLoginInfo(response);
    }

    private int getIndexOfProvider(Provider providers[], int providerId) {
        for (int i = 0; i < providers.length; i++) {
            if (providers[i].getProviderId() == providerId) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Returns null, not an empty list, when there is no login info or no providers. It returns an
     * empty list when providers exist but none is active.
     */
    public List<Provider> getActiveProviders() {
        UsersLoginResponse response = getLoginInfo();
        List<Provider> providers = new ArrayList<>();

        if (response == null) {
            return null;
        }

        Provider[] allProvider = response.getPatientProvider();

        if (allProvider == null || allProvider.length == 0) {
            return null;
        }
        for (Provider provider : allProvider) {
            if (provider != null && provider.active(provider.getStatus(context.getApplicationContext()))) {
                providers.add(provider);
            }
        }

        return providers;
    }

    public void saveCurrentPatient(Patient patient) {

        UsersLoginResponse loginInfo = getLoginInfo();
        if (loginInfo != null) {
            loginInfo.setPatient(patient);
            saveLoginInfo(loginInfo);
        }
    }

    public LookupKeysResponse getLookupKeys() {
        return fromJson(prefs.lookupKeysJson().get(), LookupKeysResponse.class);
    }

    /**
     * Scans the cached map for the enum key and returns its server id. It returns -1 when no
     * lookup keys are cached, the map is missing, or the status is absent. The three overloads
     * below follow the same rule.
     */
    public int findLookupKey(QuestionnaireStatus questionnaireStatus) {
        LookupKeysResponse response = getLookupKeys();
        if (response == null || response.getQuestionnaireStatus() == null) {
            return -1;
        }

        for (Map.Entry<QuestionnaireStatus, Integer> entry : response.getQuestionnaireStatus().entrySet()) {
            if (entry.getKey() == questionnaireStatus) {
                return entry.getValue();
            }
        }
        return -1;
    }

    public int findLookupKey(CaseStatus caseStatus) {
        LookupKeysResponse response = getLookupKeys();
        if (response == null || response.getCaseStatus() == null) {
            return -1;
        }

        for (Map.Entry<CaseStatus, Integer> entry : response.getCaseStatus().entrySet()) {
            if (entry.getKey() == caseStatus) {
                return entry.getValue();
            }
        }
        return -1;
    }

    public int findLookupKey(TaskStatus taskStatus) {
        LookupKeysResponse response = getLookupKeys();
        if (response == null || response.getTaskStatus() == null) {
            return -1;
        }

        for (Map.Entry<TaskStatus, Integer> entry : response.getTaskStatus().entrySet()) {
            if (entry.getKey() == taskStatus) {
                return entry.getValue();
            }
        }
        return -1;
    }

    public int findLookupKey(RelationshipStatus relationshipStatus) {
        LookupKeysResponse response = getLookupKeys();
        if (response == null || response.getRelationshipStatus() == null) {
            return -1;
        }

        for (Map.Entry<RelationshipStatus, Integer> entry : response.getRelationshipStatus().entrySet()) {
            if (entry.getKey() == relationshipStatus) {
                return entry.getValue();
            }
        }
        return -1;
    }

    private void saveIssues(Issue[] issues) {
        if (issues == null) {
            prefs.issues().remove();
        } else {
            prefs.issues().put(gson.toJson(issues));
        }
    }

    public Issue[] getIssues() {
        return fromJson(prefs.issues().get(), Issue[].class);
    }

    public void saveDevice(Device device) {
        if (device == null) {
            prefs.device().remove();
        } else {
            prefs.device().put(gson.toJson(device));
        }
    }

    public Device getDevice() {
        return fromJson(prefs.device().get(), Device.class);
    }

    /**
     * Listeners are notified in both cases, and receive null when the items were cleared.
     */
    public void saveActionItems(ActionItem[] actionItems) {
        if (actionItems == null) {
            prefs.actionItems().remove();
        } else {
            prefs.actionItems().put(gson.toJson(actionItems));
        }

        notifyActionItemsUpdated(actionItems);
    }

    //Task for update Task Status
    public void updateTaskStatus(String taskID, String patientID, int status) {
        // The response is only logged; the cached tasks are not refreshed here.
        apiManager.updateTaskStatus(taskID, patientID, status).subscribe((response) -> {
            Log.d("UPDATE_TASK", "Task updated... ");
        });
    }

    public void savePatientTasks(TasksResponse tasksResponse) {
        if (tasksResponse == null) {
            prefs.patientTasks().remove();
        } else {
            prefs.patientTasks().put(gson.toJson(tasksResponse));
        }
    }

    public ActionItem[] getActionItems() {
        return fromJson(prefs.actionItems().get(), ActionItem[].class);
    }

    public TasksResponse getPatientTasks() {
        return fromJson(prefs.patientTasks().get(), TasksResponse.class);
    }

    /**
     * Delivered on the main thread. Because the subject is a PublishSubject, a listener receives
     * only updates emitted after it subscribes; the caller must unsubscribe the returned
     * Subscription.
     */
    public Subscription subscribeToUpdateActionItems(Action1<ActionItem[]> listener) {
        return updateActionItemsSubject.observeOn(AndroidSchedulers.mainThread()).subscribe(listener);
    }

    private void notifyActionItemsUpdated(ActionItem[] actionItems) {
        updateActionItemsSubject.onNext(actionItems);
    }

    public Subscription subscribeToLanguageChanged(Action1<UserBase.Language> listener) {
        return languageChangedSubject.observeOn(AndroidSchedulers.mainThread()).subscribe(listener);
    }

    public void notifyLanguageChanged(UserBase.Language language) {
        languageChangedSubject.onNext(language);
    }

    /**
     * Runs in two steps: fetch action items, and if the list is non-null fetch the current
     * patient's tasks. It then saves the tasks and the merged list, which notifies action-item
     * listeners. A null action-item list stops before tasks are requested.
     */
    public void updateActionItems() {
        apiManager.getActionItems().subscribe(result -> {
            ActionItem[] actionItems = result.getActionItems();
            if (actionItems == null) {
                return;
            }
            apiManager.getPatientTasks(String.valueOf(getCurrentPatient().getPatientId())).subscribe(tasksResponse -> {
                AuthManager.this.savePatientTasks(tasksResponse);
                AuthManager.this.saveActionItems(getMergedItemsWithTask(actionItems, tasksResponse));
            });
        });
    }

    /**
     * Appends one synthetic TASKS item when the tasks list is non-empty. Its status shows the
     * pending count parsed from a string; for example, pendingTasks "2" gives a status formatted
     * with 2. Otherwise the server items are returned as they are.
     */
    private ActionItem[] getMergedItemsWithTask(ActionItem[] actionItems, TasksResponse tasksResponse) {
        ArrayList<ActionItem> actionItemArrayList = new ArrayList<>(Arrays.asList(actionItems));
        if (tasksResponse != null && tasksResponse.getTasks().length > 0) {
            int taskCount = Integer.parseInt(tasksResponse.getPendingTasks());
            ActionItem pendingTaskItem = new ActionItem();
            pendingTaskItem.setResource(ActionItemBase.ResourceType.TASKS.getType());
            pendingTaskItem.setStatus(context.getString(R.string.action_item_pending_task, taskCount));
            pendingTaskItem.setDisplay(context.getString(R.string.action_item_display_task));
            pendingTaskItem.setSenderDisplayName(context.getString(R.string.action_item_sender_display_task));
            actionItemArrayList.add(pendingTaskItem);
        }
        return actionItemArrayList.toArray(new ActionItem[0]);
    }

    /**
     * A null or empty preference string yields null, so every getter here returns null for data
     * never stored or removed.
     */
    private <T> T fromJson(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return gson.fromJson(json, clazz);
    }

    private <T> T fromJson(String json, Type type) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return gson.fromJson(json, type);
    }

    /**
     * Adds the prefix only once, so repeated calls are harmless: "abc" becomes "Bearer abc", and
     * "Bearer abc" is returned unchanged.
     */
    public static String formatSessionToken(String rawToken) {
        if (rawToken == null) {
            return null;
        }
        if (rawToken.startsWith("Bearer ")) {
            return rawToken;
        } else {
            return "Bearer " + rawToken;
        }
    }

    /**
     * Requires stored login info. It clears the binding only inside the cached login info; the
     * separate deviceBindingInfo preference is left as it is.
     */
    public void removePatientDeviceBindingLocally() {
        UsersLoginResponse user = getLoginInfo();
        user.setDeviceBinding(null);
        saveLoginInfo(user);
    }

    /**
     * AndroidAnnotations generates AuthPrefs_ from this interface, with one preference per method.
     * Object data is kept as JSON strings, and lastTimeActive holds epoch milliseconds.
     */
    @SharedPref
    public interface AuthPrefs {
        String sessionToken();

        boolean isFirstTimeExex();

        long lastTimeActive();

        String lastSyncedGoogleFitDate();

        String loginInfo();

        String issues();

        String device();

        String actionItems();

        String lookupKeysJson();

        String deviceBindingInfo();

        String patientTasks();
    }
}
