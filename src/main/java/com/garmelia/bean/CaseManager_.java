/*
 * Creates the one CaseManager instance from the application context, fills in its API and auth
 * managers, and then calls init so the event subjects exist before the instance is returned. Later
 * calls return the same instance without using their context.
 */
package com.garmelia.bean;

import android.content.Context;

import com.garmelia.bean.api.ApiManager_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CaseManager_
		extends CaseManager {

    private Context appContext;
    private static CaseManager_ instance_;

    private CaseManager_(Context context) {
        appContext = context;
    }

    public static CaseManager_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier contextHolder = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new CaseManager_(context.getApplicationContext());
            instance_.initialize();
            OnViewChangedNotifier.replaceNotifier(contextHolder);
        }
        return instance_;
    }

    private void initialize() {
        apiManager = ApiManager_.getInstance_(appContext);
        authManager = AuthManager_.getInstance_(appContext);
        // init comes after both managers are set and before getInstance_ returns, so no caller
        // sees null subjects.
        init();
    }

}
