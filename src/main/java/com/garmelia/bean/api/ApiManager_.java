/*
 * Creates the one ApiManager instance from the application context, gives it the auth manager and
 * context, and then calls init. instance_ is assigned before initialize, so when AuthManager_ asks
 * for this manager during its own setup, the call returns the existing instance and the two
 * singletons do not keep building each other.
 */
package com.garmelia.bean.api;

import android.content.Context;

import com.garmelia.bean.AuthManager_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ApiManager_
		extends ApiManager {

    private Context appContext;
    private static ApiManager_ instance_;

    private ApiManager_(Context context) {
        appContext = context;
    }

    public static ApiManager_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier contextHolder = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new ApiManager_(context.getApplicationContext());
            instance_.initialize();
            OnViewChangedNotifier.replaceNotifier(contextHolder);
        }
        return instance_;
    }

    private void initialize() {
        authManager = AuthManager_.getInstance_(appContext);
        context = appContext;
        init();
    }

}
