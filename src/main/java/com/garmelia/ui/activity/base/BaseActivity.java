package com.garmelia.ui.activity.base;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.garmelia.BaseApplication;
import com.garmelia.R;
import com.garmelia.api.User;
import com.garmelia.bean.AuthManager;
import com.garmelia.model.Response;
import com.garmelia.model.UserBase;
import com.garmelia.ui.activity.account.LoginActivity_;
import com.garmelia.utils.AndroidUtils;
import com.garmelia.utils.ShakeDetector;

import org.apache.commons.lang3.ArrayUtils;

import rx.Subscription;

/**
 * Base activity class
 */
public abstract class BaseActivity extends AppCompatActivity {

    private static final String TAG = "BaseActivity";

    /**
     * -1 marks "not resolved yet". Below Lollipop both fields stay -1.
     */
    private int statusBarColor = -1, statusBarDarkColor = -1;
    protected AuthManager authManager;
    private ProgressHelper progressHelper;
    /**
     * True until the first onStart. The session check on creation and the one on later starts use
     * it to split the two cases.
     */
    private boolean isFirstRun = true;
    protected boolean reloginRunning = false;
    private SensorManager sensorManager;
    private ShakeDetector shakeDetector;
    private Subscription[] subscriptions;
    private boolean languageChanged;

    // Request code for CAMERA and STORAGE related permissions
    private final int CAMERA_STORAGE_REQUEST_CODE = 2;

    // Request code for CAMERA and MICROPHONE related permissions
    private final int CAMERA_MIC_REQUEST_CODE = 2;

    // Requested runtime permissions (record_audio, camera, write_external_storage)
    private String[] appPermissions = {
            Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    private String[] appCamMicPermissions = {
            Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA
    };
    private String[] appCamStoragePermissions = {
            Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The locale is applied here, before any subclass inflates views, so layouts pick up the
        // user's language.
        initLanguage();
        setNormalStatusBarColor();
        // Internal subscriptions come from authManager, so a subclass must have set authManager
        // before calling super.onCreate.
        subscriptions = ArrayUtils.addAll(initInternalSubscriptions(), initSubscriptions());
    }

    /**
     * Check all application permissions (camera, microphone and storage)
     * keep in mind run time permissions introduced from Android 6.0+
     * @return false if permissions had to be requested, true otherwise
     */
    public boolean CheckPermissions () {
        // Starts true, so API levels below M, or an exception thrown before a request, count as
        // granted.
        boolean result = true;
        int checkPermissions = 0;

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1. The OR stays 0 only if
                // every check is granted, for example 0 | -1 gives -1.
                checkPermissions =
                        ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
                checkPermissions |=
                        ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
                checkPermissions |=
                        ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

                if (checkPermissions != PackageManager.PERMISSION_GRANTED){
                    // The request is asynchronous, and its answer arrives in
                    // onRequestPermissionsResult with CAMERA_STORAGE_REQUEST_CODE. A false return
                    // means "not yet", not "denied".
                    ActivityCompat.requestPermissions(this, appPermissions, CAMERA_STORAGE_REQUEST_CODE);
                    result = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Check camera and microphone application permission
     * keep in mind run time permissions introduced from Android 6.0+
     * @return false if permissions had to be requested, true otherwise
     */
    public boolean CheckCamMicPermissions () {
        boolean result = true;
        int checkPermissions = 0;

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                checkPermissions =
                        ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
                checkPermissions |=
                        ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);

                if (checkPermissions != PackageManager.PERMISSION_GRANTED){
                    // This request also reports under CAMERA_STORAGE_REQUEST_CODE.
                    ActivityCompat.requestPermissions(this, appCamMicPermissions, CAMERA_STORAGE_REQUEST_CODE);
                    result = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Check camera and storage application permission
     * keep in mind run time permissions introduced from Android 6.0+
     * @return false if permissions had to be requested, true otherwise
     */
    public boolean CheckCamStoragePermissions () {
        boolean result = true;
        int checkPermissions = 0;

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                checkPermissions =
                        ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
                checkPermissions |=
                        ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

                if (checkPermissions != PackageManager.PERMISSION_GRANTED){
                    ActivityCompat.requestPermissions(this, appCamStoragePermissions, CAMERA_STORAGE_REQUEST_CODE);
                    result = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Check if need relogin and process it if needed
     *
     * @return true if relogin was ordered due to invalid session token
     */
    protected boolean ifNeedRelogin() {
        // Applies only before the first onStart. Later starts are checked in onStart.
        if (isFirstRun && needCheckSessionValidity()) {
            if (!authManager.isSessionValid()) {
                Log.d(TAG, "Relogin on activity create " + getClass());

                reloginRunning = true;
                // The task is cleared and the current intent is passed along. This lets login
                // reopen the requested screen. This activity finishes so it cannot stay behind the
                // login screen.
                LoginActivity_
                        .intent(this)
                        .flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        .sessionValidity(true)
                        .extraIntent(getIntent())
                        .start();
                finish();

                return true;
            }
        }
        return false;
    }

    protected abstract boolean needCheckSessionValidity();

    protected void setNormalStatusBarColor() {
        setStatusBarColor(getStatusBarColor());
    }

    protected void setDarkStatusBarColor() {
        setStatusBarColor(getStatusBarDarkColor());
    }

    /**
     * Get status bar color for the current theme.
     *
     * @return color for the android status bar
     */
    private int getStatusBarColor() {
        // The result is cached after the first lookup. The primary dark color is the fallback when
        // the theme does not define a status bar color.
        if (statusBarColor == -1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            TypedValue value = new TypedValue();
            getTheme().resolveAttribute(android.R.attr.statusBarColor, value, true);

            int[] attribute = new int[]{android.R.attr.statusBarColor};
            TypedArray array = obtainStyledAttributes(value.data, attribute);
            statusBarColor = array.getColor(0, getResources().getColor(R.color.theme_colorPrimaryDark));
            array.recycle();
        }

        return statusBarColor;
    }

    private int getStatusBarDarkColor() {
        int normalColor = getStatusBarColor();
        // Each channel is scaled by 0.7 and alpha is kept. For example, 0xFF3F51B5 becomes red
        // 63→44, green 81→56 and blue 181→126. amount is 0, so the max never changes a value.
        if (normalColor != -1 && statusBarDarkColor == -1) {
            int alpha = Color.alpha(normalColor);
            int red = Color.red(normalColor);
            int green = Color.green(normalColor);
            int blue = Color.blue(normalColor);
            float factor = 0.7F;
            int amount = 0;

            statusBarDarkColor = Color.argb(alpha,
                    Math.max((int) (red * factor), amount),
                    Math.max((int) (green * factor), amount),
                    Math.max((int) (blue * factor), amount));
        }

        return statusBarDarkColor;
    }

    private void setStatusBarColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // make sure status bar is not transparent
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(color);
        }
    }

    protected void afterViews() {
        initProgress();
    }

    /**
     * Initialize progress dialog and configure it.
     * Override {@link #configureProgress(ProgressHelper)} to configure progress
     * or override the whole method if you need.
     */
    protected void initProgress() {
        progressHelper = new ProgressHelper(this);
        configureProgress(progressHelper);
    }

    protected void configureProgress(ProgressHelper progressHelper) {
        // Child classes should override this method to configure progress
    }

    @Override
    protected void onStart() {
        super.onStart();

        // On later starts, login opens on top without clearing the task. This activity is not
        // finished and stays on the back stack.
        if (!isFirstRun && needCheckSessionValidity()) {
            if (!authManager.isSessionValid()) {
                Log.d(TAG, "Relogin on activity start");

                reloginRunning = true;
                LoginActivity_
                        .intent(this)
                        .sessionValidity(true)
                        .start();
            }
        }

        // These registrations are balanced by the matching calls in onStop. Both must stay in the
        // onStart/onStop pair.
        authManager.registerActivity(this);
        getHaleApplication().incrementActivityCount();
        isFirstRun = false;

        registerShakeDetector();

        // A language change is applied by recreating the activity with the same intent. The new
        // instance starts with the flag cleared.
        if (languageChanged) {
            finish();
            startActivity(getIntent());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        unregisterShakeDetector();

        authManager.unregisterActivity(this);
        getHaleApplication().decrementActivityCount();
    }

    protected Subscription[] initSubscriptions() {
        // Child classes with subscriptions override it
        return null;
    }

    @Override
    protected void onDestroy() {
        // Null entries and subscriptions already unsubscribed are skipped. This happens before
        // super.onDestroy.
        if (subscriptions != null) {
            for (Subscription subscription : subscriptions) {
                if (subscription != null && !subscription.isUnsubscribed()) {
                    subscription.unsubscribe();
                }
            }
        }

        super.onDestroy();
    }

    @Override
    public void finish() {
        final View view = AndroidUtils.findView(this, android.R.id.content);
        if (view != null) {
            // The soft keyboard is hidden while the content view still exists.
            AndroidUtils.hideKeyboard(view);
        }
        super.finish();
    }

    /**
     * Replace fragment instance to container with id specified
     *
     * @param resContainerId Id of container to put fragment in
     * @param fragment       Fragment instance to be replaced
     */
    protected void addFragment(int resContainerId, Fragment fragment) {
        final Fragment oldFragment = getSupportFragmentManager().findFragmentById(resContainerId);
        final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (oldFragment != null) {
            ft.remove(oldFragment);
        }
        ft.add(resContainerId, fragment);
        ft.commit();
    }

    public void showProgress() {
        // The status bar is darkened while progress is shown. Before afterViews creates
        // progressHelper, only the color changes.
        setDarkStatusBarColor();
        if (progressHelper != null) {
            progressHelper.showProgress();
        }
    }

    public void hideProgress() {
        // Always restores the normal color, even if progress was never shown.
        setNormalStatusBarColor();
        if (progressHelper != null) {
            progressHelper.hideProgress();
        }
    }

    public void setProgressText(String text) {
        if (progressHelper != null) {
            progressHelper.setProgressText(text);
        }
    }

    /**
     * Implicit use of {@link AndroidUtils#findView(Activity, int)} method.
     *
     * @param viewId specified id of the view.
     * @param <T>    type of the view.
     * @return view instance or null.
     */
    public <T extends View> T find(int viewId) {
        return AndroidUtils.findView(this, viewId);
    }

    /**
     * Implicit use of {@link AndroidUtils#findView(View, int)} method.
     *
     * @param parent specified view where to find.
     * @param viewId specified id of the view.
     * @param <T>    type of the view.
     * @return view instance or null.
     */
    public <T extends View> T find(View parent, int viewId) {
        return AndroidUtils.findView(parent, viewId);
    }

    public BaseApplication getHaleApplication() {
        return (BaseApplication) getApplication();
    }

    /**
     * Inits toolbar as actionbar for activity.
     *
     * @param toolbarId The layout id of toolbar.
     * @return The instance of toolbar.
     */
    protected Toolbar setToolbarAsActionbar(int toolbarId) {
        final Toolbar toolbar = (Toolbar) findViewById(toolbarId);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }

        return toolbar;
    }

    /**
     * Show message using Snackbar with specified message.
     *
     * @param error message to show.
     */
    public void showSnackbarMessage(String error) {
        final Snackbar snackbar = Snackbar.make(
                AndroidUtils.findView(this, android.R.id.content), error, Snackbar.LENGTH_LONG);

        snackbar.show();
    }

    /**
     * Analyze the response and process error if needed.
     *
     * @param response       the response object.
     * @param onErrorDismiss true in case progress has to be closed also on success. It is always closed on error.
     * @return true in case response has no error, false otherwise.
     */
    public boolean ifNotProcessError(Response response, boolean onErrorDismiss) {
        return ifNotProcessError(response, onErrorDismiss, false);
    }

    /**
     * Analyze the response and process error if needed.
     *
     * @param response       the response object.
     * @param onErrorDismiss true in case progress has to be closed also on success. It is always closed on error.
     * @param ignoreValidationError true in case of validation error has to be ignored
     * @return true in case response has no error, false otherwise.
     */
    public boolean ifNotProcessError(Response response, boolean onErrorDismiss, boolean ignoreValidationError) {
        boolean isNotError = response.isSuccess();

        if (ignoreValidationError) {
            // With this flag, a validation error counts as success.
            isNotError |= response.getResponseCode() == Response.ErrorCode.VALIDATION.getResponseCode();
        }

        // Progress is always hidden on error. On success it is hidden only when onErrorDismiss is
        // true.
        if (onErrorDismiss || !isNotError) {
            hideProgress();
        }

        if (!isNotError) {
            // Display messages are compared case-insensitively. One is matched against a localized
            // string and one against the literal "nonUnique", and both are mapped to other
            // messages.
            if(response.getDisplayMessage(this).equalsIgnoreCase(getString(R.string.user_already_password))) {
                showSnackbarMessage(getString(R.string.verification_again_issue));
            }else if(response.getDisplayMessage(this).equalsIgnoreCase("nonUnique"))
            {
                showSnackbarMessage(getString(R.string.user_email_already_exit));
            }else {
                showSnackbarMessage(response.getDisplayMessage(this));
            }
        }

        return isNotError;
    }

    protected void initLanguage() {
        User user = authManager.getUser();
        // With no user or no language set, the current locale is left as is.
        UserBase.Language language = (user != null ? user.getLanguageEnum() : null);

        if (language != null) {
            AndroidUtils.setLocale(this, language.getLocale());
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private Subscription[] initInternalSubscriptions() {
        return new Subscription[]{
                authManager.subscribeToLanguageChanged(language -> markLanguageChanged())
        };
    }

    private void markLanguageChanged() {
        languageChanged = true;
    }

    /**
     * Flag telling whether hidden features are available
     */
    protected boolean showHiddenFeatures() {
        return false;
    }

    /**
     * Get names of hidden features
     */
    protected String[] getHiddenFeaturesNames() {
        return null;
    }

    /**
     * Check selected option and use it according to app's logic
     *
     * @param which choice position
     */
    protected void handleHiddenFeature(int which, CharSequence text) {

    }

    private SensorManager getSensorManager() {
        if (sensorManager == null) {
            // Created on first use and reused afterwards.
            sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        }
        return sensorManager;
    }

    /**
     * React to shake gesture
     */
    private void onShakeDetected(int count) {
        onShake();
    }

    /**
     * Shows the hidden features dialog
     */
    protected void onShake() {
        new MaterialDialog.Builder(this)
                .theme(Theme.LIGHT)
                .items(getHiddenFeaturesNames())
                .itemsCallback((dialog1, view, which, text) -> {
                    handleHiddenFeature(which, text);
                    dialog1.dismiss();
                })
                .build()
                .show();
    }

    /**
     * Unregister shake detector
     */
    private void unregisterShakeDetector() {
        if (shakeDetector != null) {
            getSensorManager().unregisterListener(shakeDetector);
        }
    }

    /**
     * Shake detector registration; no detector is registered
     */
    private void registerShakeDetector() {
    }

}
