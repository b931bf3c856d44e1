/*
 * Shows a message attachment. After the views are bound, it builds a URL from the server base and
 * documentURI and downloads the bytes with Volley using the session token. It writes them into the
 * public Downloads folder under documentTitle, then shows that file in the PDF view or the image
 * view depending on substrings of the title. The share menu item sends the same Downloads file
 * through a chooser and acts only while one of the two views is visible, so view visibility
 * doubles as the download-succeeded state. isInsideFolder checks both the write and the share
 * path, and the request queue is created lazily and stopped in onDestroy.
 */
package com.garmelia.ui.activity.cases;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.github.barteksc.pdfviewer.PDFView;
import com.garmelia.R;
import com.garmelia.bean.api.ApiManager;
import com.garmelia.ui.activity.base.ToolbarActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public class AttachmentPreviewActivity extends ToolbarActivity {

    ApiManager apiManager;

    ImageView image;
    PDFView pdfView;
    ProgressBar progress;

    String messageId;
    /**
     * Filled from intent extras before onCreate; documentTitle is both the file name under
     * Downloads and the text checked to choose PDF or image display.
     */
    String documentTitle;
    String documentURI;
    String contentType;

    /**
     * Full download URL, fixed once in afterViews.
     */
    String url;

    /**
     * Created on the first request and stopped and cleared in onDestroy, so its dispatcher threads
     * end with the activity.
     */
    RequestQueue mRequestQueue;
    
    @Override
    protected void afterViews() {
        // When a relogin is needed, the rest of setup, including the download, is skipped.
        if(ifNeedRelogin())return;

        super.afterViews();
        setDarkStatusBarColor();

        // documentURI is appended as-is after the /api/v1/ segment, so a leading slash in it
        // yields a double slash in the URL.
        url = ApiManager.serverUrl(this) + "/api/v1/" + documentURI;
        makeRequest();
    }

    private void makeRequest() {

        // Both viewers start hidden; only a successful write plus a matching title reveals one of
        // them.
        pdfView.setVisibility(View.GONE);
        image.setVisibility(View.GONE);

        // The progress bar is hidden in both the success and the error callback.
        showProgressBar();
        // method 0 is GET
        InputStreamVolleyRequest request = new InputStreamVolleyRequest(0, url,
                new Response.Listener<byte[]>() {
                    @Override
                    public void onResponse(byte[] response) {
                        // Hidden before the file work, so it is also hidden when the body is null
                        // or writing fails.
                        hideProgressBar();
                        if (response!=null) {

                            try {

                                // The bytes always go to disk first; the viewers load from the
                                // saved file, not from memory.
                                boolean writeToFile = writeFileInStorage(response, documentTitle);

                                // The viewer is chosen by substring of the title, not by
                                // contentType: "report.pdf" goes to the PDF view, "scan.jpeg" to
                                // the image view, and a title matching both tests, such as
                                // "pdf-scan.png", fills both views.
                                if(writeToFile && documentTitle.contains("pdf")) {
                                    // The path is rebuilt the same way writeFileInStorage builds
                                    // it, so both point at Downloads/documentTitle.
                                    File pdfFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                                    pdfFile = new File(pdfFile, documentTitle);
                                    if (pdfFile.exists()) {
                                        pdfView.setVisibility(View.VISIBLE);
                                        pdfView.fromFile(pdfFile).load();
                                    }
                                }

                                if(writeToFile && (documentTitle.contains("png") || documentTitle.contains("jpg") || documentTitle.contains("jpeg"))) {
                                    File imageFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                                    imageFile = new File(imageFile, documentTitle);

                                    if (imageFile.exists()) {
                                        // decodeFile returns null for data it cannot decode, which
                                        // leaves the image view visible but empty.
                                        Bitmap myBitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
                                        image.setVisibility(View.VISIBLE);
                                        image.setImageBitmap(myBitmap);
                                    }
                                }

                            } catch (Exception e) {
                                // Any failure in this block, including a null documentTitle, hides
                                // both viewers, so the share action then reports nothing to share.
                                Log.d("KEY_ERROR", "UNABLE TO DOWNLOAD FILE");
                                pdfView.setVisibility(View.GONE);
                                image.setVisibility(View.GONE);
                                e.printStackTrace();
                            }
                        }

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        // On a network error both viewers stay hidden, which makes the share
                        // action show its nothing-to-share message.
                        pdfView.setVisibility(View.GONE);
                        image.setVisibility(View.GONE);
                        hideProgressBar();
                    }
                }, null);


        if (mRequestQueue == null) {
            // HurlStack makes Volley send the request over HttpURLConnection.
            mRequestQueue = Volley.newRequestQueue(getApplicationContext(), new HurlStack());
        }

        try {
            // The header actually sent comes from InputStreamVolleyRequest.getHeaders, which
            // builds a new map from the session token on each call.
            request.getHeaders().put("Authorization", authManager.getSessionToken());
        } catch (AuthFailureError authFailureError) {
            authFailureError.printStackTrace();
        }
        mRequestQueue.add(request);
    }

    /**
     * Request that passes the raw response body to the listener as a byte array instead of parsing
     * it.
     */
    class InputStreamVolleyRequest extends Request<byte[]> {
        private final Response.Listener<byte[]> mListener;
        private Map<String, String> mParams;
        /**
         * Headers of the last parsed response, written on Volley's network thread in
         * parseNetworkResponse.
         */
        public Map<String, String> responseHeaders ;

        public InputStreamVolleyRequest(int method, String mUrl ,Response.Listener<byte[]> listener,
                                        Response.ErrorListener errorListener, HashMap<String, String> params) {
            super(method, mUrl, errorListener);

            this.mListener = listener;
            this.mParams = params; // if you need parameters to be posted, then in
            // this map you can specify them
        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            Map<String, String> headerMap = new HashMap<String, String>();
            // The token is read on each call, so the value current at send time is used.
            headerMap.put("Authorization", authManager.getSessionToken());
            return headerMap;
        }

        @Override
        protected Map<String, String> getParams() throws AuthFailureError {
            // Null when constructed with null params, as makeRequest does; Volley then has no form
            // body to encode.
            return mParams;
        }

        @Override
        protected void deliverResponse(byte[] response) {
            // With the queue from Volley.newRequestQueue, this is delivered on the main thread, so
            // the listener may touch views.
            mListener.onResponse(response);

        }

        @Override
        protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
            responseHeaders = response.headers;
            // The cache entry comes from the response's cache headers, so Volley's cache may serve
            // these bytes for a later identical GET.
            return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
        }
    }

    private void showProgressBar() {
        progress.setVisibility(View.VISIBLE);
    }

    private void hideProgressBar() {
        progress.setVisibility(View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The share item comes from attachment_share_menu, inflated in onCreateOptionsMenu;
            // the Up item is handled in the subclass before this runs.
            case R.id.share:
                shareWithSelectedContact();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void shareWithSelectedContact() {
        // A visible viewer is taken as proof that the file was written; the exists check below
        // still covers the file being removed since then.
        if(image.getVisibility() == View.VISIBLE || pdfView.getVisibility() == View.VISIBLE) {
            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
            File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            File shareFile = new File(downloads, documentTitle);
            if (isInsideFolder(downloads, shareFile) && shareFile.exists()) {
                // The MIME type comes from the contentType extra, not from the title that picked
                // the viewer.
                sharingIntent.setType(contentType);
                sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + shareFile.getAbsolutePath()));
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Sharing File...");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, "Sharing Attachment...");
                startActivity(Intent.createChooser(sharingIntent, "Share Attachment"));
            }

        }  else {
            showSnackbarMessage("There is nothing to share");
        }
    }

    @Override
    protected void configureActionBar(android.support.v7.app.ActionBar supportActionBar) {
        super.configureActionBar(supportActionBar);
        // Swaps the Up arrow for a close icon; taps still arrive as android.R.id.home.
        supportActionBar.setHomeAsUpIndicator(R.drawable.ic_navigation_close_white);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.attachment_share_menu, menu);
        return true;
    }

    /**
     * Returns true only if the whole array was copied and both streams closed without error. A
     * name that resolves outside Downloads returns false with nothing written.
     */
    public static boolean writeFileInStorage (byte[] data, String filename) {
        InputStream stream = null;
        OutputStream output = null;
        try {
            File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            File file = new File(path, filename);
            // Example: "../x.pdf" canonicalises to a path beside Downloads, which fails the prefix
            // check.
            if (!isInsideFolder(path, file)) {
                return false;
            }

            try {
                // The results of mkdirs and createNewFile are ignored; an existing file is reused
                // and truncated by the FileOutputStream below.
                path.mkdirs();

                file.createNewFile();
            }

            catch (IOException e) {
                e.printStackTrace();
            }

            try {

                // Copies in 1024-byte chunks: a 2500-byte array is written as 1024, 1024 and 452
                // bytes.
                byte buffer[] = new byte[1024];
                stream = new ByteArrayInputStream(data);
                int size = data.length;
                output = new FileOutputStream(file);

                int len;
                while((len=stream.read(buffer)) != -1){
                    output.write(buffer, 0, len);
                }
                output.flush();

            } catch(IOException e){
                // The finally block still runs before this return; an IOException from close there
                // reaches the outer handler, which also returns false.
                return false;

            } finally {
                if(stream!=null)stream.close();
                if(output!=null)output.close();
            }

            return true;
        }
        catch (IOException e) {
            return false;
        }
    }

    private static boolean isInsideFolder(File folder, File file) {
        try {
            // The trailing separator stops a sibling folder with the same prefix, such as
            // "Downloads2", from passing as inside "Downloads".
            String folderPath = folder.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(folderPath);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    protected void onDestroy() {
        if (mRequestQueue != null) {
            // Stopping halts the queue's dispatchers, so no further requests from this screen are
            // processed after it is destroyed.
            mRequestQueue.stop();
            mRequestQueue = null;
        }
        super.onDestroy();
    }

    @Override
    protected boolean needCheckSessionValidity() {
        // Opts this screen into the base class's session validity check.
        return true;
    }
}
