package com.garmelia.ui.activity.content;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.garmelia.R;
import com.garmelia.api.EducationContent;
import com.garmelia.bean.AuthManager_;
import com.garmelia.bean.TimeFormatter_;
import com.garmelia.bean.api.ApiManager_;

import org.a.a.a.f;
import org.a.a.c.c_2;

public final class EducationContentActivity_
        extends EducationContentActivity
        implements org.a.a.c.a_2, org.a.a.c.b_2 {

    public static final String EDUCATION_CONTENT_EXTRA = "educationContent";
    private final c_2 onViewChangedNotifier_ = new c_2();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        c_2 previousNotifier = c_2.a(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        c_2.a(previousNotifier);
        setContentView(R.layout.activity_education_content);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        c_2.a((org.a.a.c.b_2) this);
        authManager = AuthManager_.getInstance_(this);
        apiManager = ApiManager_.getInstance_(this);
        timeFormatter = TimeFormatter_.getInstance_(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.a((org.a.a.c.a_2) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.a((org.a.a.c.a_2) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.a((org.a.a.c.a_2) this);
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(org.a.a.c.a_2 hasViews) {
        webView = ((WebView) hasViews.internalFindViewById(R.id.web_view));
        shadowView = hasViews.internalFindViewById(R.id.scroll_shadow);
        afterViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onUp();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void injectExtras_() {
        Bundle args_ = getIntent().getExtras();
        if (args_ != null) {
            if (args_.containsKey(EDUCATION_CONTENT_EXTRA)) {
                educationContent = ((EducationContent) args_.getParcelable(EDUCATION_CONTENT_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    @JavascriptInterface
    public void jsHideProgress() {
        org.a.a.b_2.a("", new Runnable() {
            @Override
            public void run() {
                EducationContentActivity_.super.jsHideProgress();
            }
        }, 0);
    }

    @Override
    @JavascriptInterface
    public void jsBackPressed() {
        org.a.a.b_2.a("", new Runnable() {
            @Override
            public void run() {
                EducationContentActivity_.super.jsBackPressed();
            }
        }, 0);
    }

    @Override
    void setWebViewContent(final String htmlTemplate) {
        org.a.a.b_2.a("", new Runnable() {
            @Override
            public void run() {
                EducationContentActivity_.super.setWebViewContent(htmlTemplate);
            }
        }, 0);
    }

    @Override
    void bindData() {
        org.a.a.a_2.a(new org.a.a.a_2.a_3("", 0, "") {
            @Override
            public void execute() {
                try {
                    EducationContentActivity_.super.bindData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class IntentBuilder_
            extends org.a.a.a.a_2<EducationContentActivity_.IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, EducationContentActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), EducationContentActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public f startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new f(context);
        }

        public EducationContentActivity_.IntentBuilder_ educationContent(EducationContent educationContent) {
            return ((EducationContentActivity_.IntentBuilder_) super.extra("educationContent", ((android.os.Parcelable) educationContent)));
        }

    }

}
