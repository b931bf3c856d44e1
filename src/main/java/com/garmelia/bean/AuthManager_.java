/*
 * Builds and wires the single AuthManager instance and gives it typed access to a private
 * SharedPreferences file of auth data and cached app data. getInstance_ creates the instance on
 * the first call and runs initialize, which fills the inherited prefs, apiManager,
 * notificationHolder and context fields before calling onInject, so onInject can rely on them.
 * AuthPrefs_ reads each key with a fixed default, and its edit method returns AuthPrefsEditor_,
 * which writes the same keys by the same names. ApiManager_ and this class fetch each other during
 * setup, which works because each stores its instance before initializing it.
 */
package com.garmelia.bean;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.garmelia.BaseApplication;
import com.garmelia.bean.api.ApiManager_;
import com.garmelia.gcm.SharedMessageNotificationState;

import org.androidannotations.api.sharedpreferences.BooleanPrefEditorField;
import org.androidannotations.api.sharedpreferences.BooleanPrefField;
import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.LongPrefEditorField;
import org.androidannotations.api.sharedpreferences.LongPrefField;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefEditorField;
import org.androidannotations.api.sharedpreferences.StringPrefField;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AuthManager_
		extends AuthManager {

    private Context appContext;
    /**
     * Set once and never reset, so every later call returns the first instance and ignores the
     * context it passes.
     */
    private static AuthManager_ instance_;

    private AuthManager_(Context context) {
        appContext = context;
    }

    public static AuthManager_ getInstance_(Context context) {
        if (instance_ == null) {
            // The current notifier is set aside as null while the object is built and is put back
            // afterwards, leaving the caller's notifier as it was.
            OnViewChangedNotifier contextHolder = OnViewChangedNotifier.replaceNotifier(null);
            // The application context is stored, so the singleton holds no shorter-lived context
            // such as an Activity. instance_ is assigned before initialize runs, so when
            // ApiManager_ calls back into this method during setup, it gets this partly built
            // instance instead of starting a second one.
            instance_ = new AuthManager_(context.getApplicationContext());
            instance_.initialize();
            OnViewChangedNotifier.replaceNotifier(contextHolder);
        }
        return instance_;
    }

    private void initialize() {
    	// prefs is set first, so it is usable when ApiManager_ receives this instance in the
    	// nested call on the next line, while apiManager is still null until that call returns.
    	prefs = new AuthPrefs_(appContext);
        apiManager = ApiManager_.getInstance_(appContext);
        notificationHolder = SharedMessageNotificationState.getInstance(appContext);
        // When the application context is not a BaseApplication, context is left unset and only a
        // warning is logged.
        if (appContext instanceof BaseApplication) {
            this.context = ((BaseApplication) appContext);
        } else {
            Log.w("AuthManager_", (("Due to Context class " + appContext.getClass().getSimpleName()) + ", the @RootContext HaleApplication won't be populated"));
        }
        // onInject runs last, after every dependency above is in place.
        onInject();
    }
    
    
    public final static class AuthPrefs_ extends SharedPreferencesHelper {

        public AuthPrefs_(Context context) {
            // The file name is the context class name relative to the package plus "_AuthPrefs",
            // and mode 0 makes it private. com.garmelia.BaseApplication in package com.garmelia gives
            // "BaseApplication_AuthPrefs". Renaming or moving that class opens a different, empty
            // file.
            super(context.getSharedPreferences(getLocalClassName(context)+"_AuthPrefs", 0));
        }

        public AuthPrefsEditor_ edit() {
            return new AuthPrefsEditor_(getSharedPreferences());
        }

        /**
         * The package prefix is stripped only when the class lies under the package. "com.garmelia.X"
         * gives "X", but "com.halex.Y" stays whole because the character after the prefix is not a
         * dot.
         */
        private static String getLocalClassName(Context context) {
            String packageName = context.getPackageName();
            String className = context.getClass().getName();
            int packageLen = packageName.length();
            if (!className.startsWith(packageName) || (className.length() <= packageLen) || (className.charAt(packageLen) != '.')) {
                return className;
            }
            return className.substring((packageLen + 1));
        }

        /**
         * Each reader is bound to one key with the value returned when that key has never been
         * written: 0L for lastTimeActive, an empty string for the string keys and false for
         * isFirstTimeExex.
         */
        public LongPrefField lastTimeActive() {
            return longField("lastTimeActive", 0L);
        }

        public StringPrefField sessionToken() {
            return stringField("sessionToken", "");
        }

        public StringPrefField loginInfo() {
            return stringField("loginInfo", "");
        }

        public StringPrefField deviceBindingInfo() {
            return stringField("deviceBindingInfo", "");
        }

        public StringPrefField device() {
            return stringField("device", "");
        }

        public StringPrefField lookupKeysJson() {
            return stringField("lookupKeysJson", "");
        }

        public StringPrefField issues() {
            return stringField("issues", "");
        }

        public StringPrefField actionItems() {
            return stringField("actionItems", "");
        }

        public StringPrefField patientTasks() {
            return stringField("patientTasks", "");
        }

        public StringPrefField lastSyncedGoogleFitDate() {
            return stringField("lastSyncedGoogleFitDate", "");
        }

        public BooleanPrefField isFirstTimeExex() {
            return booleanField("isFirstTimeExex", false);
        }

        /**
         * Writes the same keys as AuthPrefs_, and each key string must match the reader's exactly
         * or the reader would never see the value. Each method returns a field whose setter gives
         * back this editor, so several writes can be chained on one editor.
         */
        public final static class AuthPrefsEditor_
                extends EditorHelper<AuthPrefsEditor_> {

            AuthPrefsEditor_(SharedPreferences sharedPreferences) {
                super(sharedPreferences);
            }

            public LongPrefEditorField<AuthPrefsEditor_> lastTimeActive() {
                return longField("lastTimeActive");
            }

            public StringPrefEditorField<AuthPrefsEditor_> sessionToken() {
                return stringField("sessionToken");
            }

            public StringPrefEditorField<AuthPrefsEditor_> loginInfo() {
                return stringField("loginInfo");
            }

            public StringPrefEditorField<AuthPrefsEditor_> deviceBindingInfo() {
                return stringField("deviceBindingInfo");
            }

            public StringPrefEditorField<AuthPrefsEditor_> device() {
                return stringField("device");
            }

            public StringPrefEditorField<AuthPrefsEditor_> lookupKeysJson() {
                return stringField("lookupKeysJson");
            }

            public StringPrefEditorField<AuthPrefsEditor_> issues() {
                return stringField("issues");
            }

            public StringPrefEditorField<AuthPrefsEditor_> actionItems() {
                return stringField("actionItems");
            }

            public StringPrefEditorField<AuthPrefsEditor_> patientTasks() {
                return stringField("patientTasks");
            }

            public StringPrefEditorField<AuthPrefsEditor_> lastSyncedGoogleFitDate() {
                return stringField("lastSyncedGoogleFitDate");
            }

            public BooleanPrefEditorField<AuthPrefsEditor_> isFirstTimeExex() {
                return booleanField("isFirstTimeExex");
            }

        }

    }
}
