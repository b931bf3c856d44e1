/*
 * Subclass of AttachmentPreviewActivity that supplies its dependencies and views. In onCreate,
 * with this instance's notifier installed, it registers for view changes, gets the auth and API
 * managers and reads the four string extras. After super.onCreate it sets the preview layout, and
 * the setContentView override calls onViewChanged. That callback binds the progress bar, image
 * view and PDF view and then runs afterViews, which starts the download. IntentBuilder_ writes the
 * four extras under the keys injectExtras_ reads, and the Up arrow is mapped to onUp.
 */
package com.garmelia.ui.activity.cases;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.github.barteksc.pdfviewer.PDFView;
import com.garmelia.R;
import com.garmelia.bean.AuthManager_;
import com.garmelia.bean.api.ApiManager_;

import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AttachmentPreviewActivity_
    extends AttachmentPreviewActivity
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{

    /**
     * documentTitle names the saved file and documentURI forms the download URL, so a caller has
     * to supply both for the preview to work.
     */
    public final static String MESSAGE_ID_EXTRA = "messageId";
    public final static String DOCUMENT_TITLE_EXTRA = "documentTitle";
    public final static String DOCUMENT_URI_EXTRA = "documentURI";
    public final static String CONTENT_TYPE_EXTRA = "contentType";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is kept so it can be put back once this activity's listener is
        // registered.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Managers and extras are in place before super.onCreate, and therefore before any view
        // work.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last; the resulting notification binds the views and then runs
        // afterViews, which starts the download.
        setContentView(R.layout.activity_attachment_preview);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        authManager = AuthManager_.getInstance_(this);
        apiManager = ApiManager_.getInstance_(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static AttachmentPreviewActivity_.IntentBuilder_ intent(Context context) {
        return new AttachmentPreviewActivity_.IntentBuilder_(context);
    }

    public static AttachmentPreviewActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new AttachmentPreviewActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        // All three views are bound before afterViews, which hides pdfView and image and shows
        // progress at once; a layout missing any of these ids would leave that field null.
        progress = ((ProgressBar) hasViews.internalFindViewById(R.id.progress));
        image = ((ImageView) hasViews.internalFindViewById(R.id.attachment_image));
        pdfView = ((PDFView) hasViews.internalFindViewById(R.id.pdfView));
        afterViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Handled here before the superclass's switch, so the share case there only sees other
            // items.
            onUp();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // A key absent from the bundle leaves its field unchanged; for example, with no
        // documentURI the URL built in afterViews ends in "null".
        if (extras_ != null) {
            if (extras_.containsKey(MESSAGE_ID_EXTRA)) {
                messageId = extras_.getString(MESSAGE_ID_EXTRA);
            }
            if (extras_.containsKey(DOCUMENT_TITLE_EXTRA)) {
                documentTitle = extras_.getString(DOCUMENT_TITLE_EXTRA);
            }
            if (extras_.containsKey(DOCUMENT_URI_EXTRA)) {
                documentURI = extras_.getString(DOCUMENT_URI_EXTRA);
            }
            if (extras_.containsKey(CONTENT_TYPE_EXTRA)) {
                contentType = extras_.getString(CONTENT_TYPE_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads extras for a replaced intent but does not repeat the download; url was fixed in
        // afterViews.
        injectExtras_();
    }

    public static class IntentBuilder_
        extends org.androidannotations.api.builder.ActivityIntentBuilder<AttachmentPreviewActivity_.IntentBuilder_>
    {

        /**
         * Non-null only when built from a fragment, which then receives the result.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, com.garmelia.ui.activity.cases.AttachmentPreviewActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), AttachmentPreviewActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Result routing: the fragment first, then an Activity with any options, otherwise a
            // plain start where the request code is lost.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    android.support.v4.app.ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        public AttachmentPreviewActivity_.IntentBuilder_ messageId(String messageId) {
            // A null value is still stored under its key, so containsKey in injectExtras_ is true
            // and the field is read back as null.
            return ((AttachmentPreviewActivity_.IntentBuilder_) super.extra(MESSAGE_ID_EXTRA, messageId));
        }

        public AttachmentPreviewActivity_.IntentBuilder_ documentTitle(String documentTitle) {
            return ((AttachmentPreviewActivity_.IntentBuilder_) super.extra(DOCUMENT_TITLE_EXTRA, documentTitle));
        }

        public AttachmentPreviewActivity_.IntentBuilder_ documentURI(String documentURI) {
            return ((AttachmentPreviewActivity_.IntentBuilder_) super.extra(DOCUMENT_URI_EXTRA, documentURI));
        }

        public AttachmentPreviewActivity_.IntentBuilder_ contentType(String contentType) {
            return ((AttachmentPreviewActivity_.IntentBuilder_) super.extra(CONTENT_TYPE_EXTRA, contentType));
        }

    }

}
