/*
 * Shows a list of Medium items as a grid in a RecyclerView that the adapter sizes itself, so the
 * grid never needs to scroll, and lets the user add, remove and open items. New items arrive
 * through onActivityResult after chooseMedium has stored the camera output path, and each change
 * goes through attachmentsChanged, which copies the list into the adapter and schedules a
 * LayoutListener to recompute span count and height. Local items open directly with ACTION_VIEW;
 * remote items are queued with the system DownloadManager, tracked in downloadIdsMap, updated by
 * downloadObserver and opened by downloadCompleteReceiver. The receiver must be registered through
 * registerReceiver and later removed with unregisterReceiver.
 */
package com.garmelia.ui.activity.mediums;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garmelia.R;
import com.garmelia.api.Medium;
import com.garmelia.bean.api.ApiManager;
import com.garmelia.bean.api.ApiManager_;
import com.garmelia.model.MediumBase;
import com.garmelia.ui.activity.base.BaseActivity;
import com.garmelia.ui.widget.RecyclerAdapter;
import com.garmelia.utils.AndroidUtils;
import com.garmelia.utils.CameraIntentHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter for a grid of mediums.
 *
 * @see RecyclerAdapter
 */
public class MediumsAdapter extends RecyclerAdapter<Medium> {

    /**
     * Display flags per use: VIEW has no action menu and several rows, CREATE has one row plus the
     * action menu, and CREATE_MULTI_ROW has several rows plus the action menu. showTitle is false
     * in all three, so the constructor hides the label in every mode.
     */
    public enum Mode {
        VIEW(false, false, false),
        CREATE(true, false, true),
        CREATE_MULTI_ROW(false, false, true);

        private boolean showSingleRow;
        private boolean showTitle;
        private boolean showActionMenu;

        Mode(boolean showSingleRow, boolean showTitle, boolean showActionMenu) {
            this.showSingleRow = showSingleRow;
            this.showTitle = showTitle;
            this.showActionMenu = showActionMenu;
        }
    }

    private static final String TAG = "MediumsAdapter";

    /**
     * Initial count of items in one row.
     */
    private static final int DEFAULT_SPAN_COUNT = 3;

    /**
     * Returned for every position by getItemViewType, so all items share one holder layout.
     */
    private static final int TYPE_MEDIUM_IMAGE = 1;

    /**
     * Request code to choose file.
     */
    private static final int REQUEST_CODE_CHOOSE_FILE = 1001;

    // from which to begin a progress value
    private static final int MIN_PROGRESS_VALUE = 5;

    /**
     * Delay in milliseconds before the layout is redone.
     */
    private static final int DELAY_DURATION = 200;

    private final BaseActivity context;

    private final FragmentManager fragmentManager;

    private final GridLayoutManager gridLayoutManager;

    private ApiManager apiManager;

    /**
     * List with medium.
     */
    private List<Medium> mediums;

    private final RecyclerView recyclerView;
    private final TextView labelTextView;

    /**
     * Space between grid span columns.
     */
    private final int spanSpace;

    /**
     * Max width of a medium span.
     */
    private int spanMaxWidth;

    private final Mode mode;

    /**
     * Output file.
     */
    private String outputFile;

    /**
     * Maps a DownloadManager download id to the medium id it fetches. It is synchronized because
     * both downloadObserver and downloadCompleteReceiver read it and remove from it.
     */
    @SuppressLint("UseSparseArrays")
    private Map<Long, Integer> downloadIdsMap = Collections.synchronizedMap(new HashMap<Long, Integer>());

    /**
     * Observer to listen for download progress changes.
     */
    private DownloadObserver downloadObserver = new DownloadObserver();

    private class DownloadObserver extends ContentObserver {

        public DownloadObserver() {
            // new Handler() binds to the Looper of the thread building the adapter, so onChange
            // runs on that thread and may touch views and call notifyDataSetChanged.
            super(new Handler());
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            try {
                // The observer is registered for the whole downloads directory with descendants,
                // so a changed URI can lack a numeric last segment; parseId then throws, and that
                // change is logged and skipped.
                long id = ContentUris.parseId(uri);
                updateProgress(id);
            } catch (NumberFormatException e) {
                Log.w(TAG, "Uri doesn't contains download id", e);
            }
        }
    }

    /**
     * Use custom layout listener
     * to manually set span count and adjust recycler view height to prevent
     * recycler view scrolling.
     */
    private class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        @Override
        public void onGlobalLayout() {
            int recyclerWidth = recyclerView.getMeasuredWidth();
            // Before the first measure the width is 0, so the listener stays attached and retries
            // on the next global layout.
            if (recyclerWidth == 0) {
                return;
            }
            // Removed after its first measured run, so each added LayoutListener does its work
            // once; attachmentsChanged and redoLayout add a fresh one each time.
            recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            int totalSpace = spanSpace + spanMaxWidth;
            // Ceiling division: with width 1000, spanSpace 10 and spanMaxWidth 300, totalSpace is
            // 310 and (1000 + 309) / 310 gives 4 columns of at most 250 px each.
            int spanCount = (recyclerWidth + totalSpace - 1) / totalSpace;
            gridLayoutManager.setSpanCount(spanCount);

            // calculate recycler height
            int recyclerHeight = 0;
            if (getItemCount() > 0) {
                int maxPos = getItemCount();
                int spanCountResult = gridLayoutManager.getSpanCount();
                // Ceiling of items per row: 10 items over 4 spans gives (10 + 3) / 4 = 3 rows.
                int rowCount = (maxPos + spanCountResult - 1) / spanCountResult;
                // Each cell is square, so the column width also serves as the row height; with no
                // padding, 1000 / 4 gives 250.
                int spanWidth = (recyclerWidth - recyclerView.getPaddingLeft() - recyclerView.getPaddingRight()) / gridLayoutManager.getSpanCount();
                if (mode.showSingleRow) {
                    recyclerHeight = spanWidth;
                } else {
                    // Rows plus the gaps between them: 250 * 3 + 10 * 2 = 770 px, so every row
                    // fits and the grid does not scroll. With no items the height stays 0.
                    recyclerHeight = spanWidth * rowCount + spanSpace * (rowCount - 1);
                }
            }

            // set new recycler height
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
            // Layout params are set only on a real change, since setting them requests another
            // layout.
            if (layoutParams.width != recyclerWidth || layoutParams.height != recyclerHeight) {
                layoutParams.width = recyclerWidth;
                layoutParams.height = recyclerHeight;
                recyclerView.setLayoutParams(layoutParams);
            }

            // Rebinds the items so they are drawn with the new span count.
            notifyDataSetChanged();
        }
    }

    public MediumsAdapter(BaseActivity context, FragmentManager fragmentManager, Mode mode, View rootView) {
        this.fragmentManager = fragmentManager;
        this.context = context;
        this.mode = mode;

        labelTextView = (TextView) AndroidUtils.findView(rootView, R.id.mediums_label);
        if (mode.showTitle) {
            AndroidUtils.show2(labelTextView);
        } else {
            AndroidUtils.hide(labelTextView);
        }

        recyclerView = (RecyclerView) AndroidUtils.findView(rootView, R.id.mediums_list);

        spanSpace = (int) context.getResources().getDimension(R.dimen.mediums_span_space);
        spanMaxWidth = (int) context.getResources().getDimension(R.dimen.mediums_span_max_width);

        gridLayoutManager = new GridLayoutManager(context, DEFAULT_SPAN_COUNT, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);

        // The adapter attaches itself, so building it is enough to show the grid.
        recyclerView.setAdapter(this);

        // Puts spanSpace on all four sides of every item.
        recyclerView.addItemDecoration(new MediumsItemDecoration());
        // The scrollbar is shown only in single-row mode.
        recyclerView.setVerticalScrollBarEnabled(mode.showSingleRow);
        apiManager = ApiManager_.getInstance_(context);
    }

    public void useStandardSpanWidth() {
        // Delayed so the change takes effect after whatever the caller does next to the
        // surrounding layout; redoLayout then recomputes the span count from the new max width.
        recyclerView.postDelayed(() -> {
            spanMaxWidth = (int) context.getResources().getDimension(R.dimen.mediums_span_max_width);
            redoLayout();
        }, DELAY_DURATION);
    }

    public void useSmallSpanWidth() {
        recyclerView.postDelayed(() -> {
            spanMaxWidth = (int) context.getResources().getDimension(R.dimen.mediums_span_max_width_small);
            redoLayout();
        }, DELAY_DURATION);
    }

    /**
     * Adds a fresh LayoutListener, because each one removes itself after one run, and requests the
     * layout that fires it.
     */
    private void redoLayout() {
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener());
        recyclerView.requestLayout();
    }

    public void hideMediumsView() {
        AndroidUtils.hide(recyclerView);
    }

    public void showMediumsView() {
        AndroidUtils.show2(recyclerView);
    }

    /**
     * @see com.garmelia.ui.activity.mediums.MediumsAdapter#setMediums(java.util.List)
     */
    public void setMediums(Medium[] mediums) {
        // Arrays.asList gives a fixed-size view, so it is copied into an ArrayList to allow the
        // later add and remove calls.
        List<Medium> list = mediums == null ? null : Arrays.asList(mediums);
        setMediums(list == null ? null : new ArrayList<Medium>(list));
    }

    /**
     * Set list of medium.
     */
    public void setMediums(List<Medium> mediums) {
        // A non-null list is kept as given, not copied, so later adds and removes change the
        // caller's list too.
        this.mediums = mediums == null ? new ArrayList<Medium>() : mediums;
        attachmentsChanged();
    }

    /**
     * Get list of medium.
     *
     * @see com.garmelia.ui.activity.mediums.MediumsAdapter#getMediums()
     */
    public Medium[] getMediumsArray() {
        List<Medium> mediums = getMediums();
        return mediums.toArray(new Medium[mediums.size()]);
    }

    /**
     * Get list of medium.
     *
     * @return new list with 'copy' of medium
     */
    public List<Medium> getMediums() {
        // A new list with the same Medium objects, so callers can change the list without touching
        // the adapter's list, but changes to the items are shared.
        List<Medium> mediums = new ArrayList<Medium>();
        if (this.mediums != null) {
            mediums.addAll(this.mediums);
        }
        return mediums;
    }

    public boolean hasUnsavedChanges() {
        if (mediums != null) {
            for (Medium medium : mediums) {
                // An item is counted as unsaved when it was added from the device and is marked
                // local.
                if (medium.getIsLocal()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Listens for DownloadManager completion broadcasts; it must be paired with unregisterReceiver
     * on the same activity, as MediumsFragment does.
     */
    public BroadcastReceiver registerReceiver(Activity activity) {
        activity.registerReceiver(downloadCompleteReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        return downloadCompleteReceiver;
    }

    public void unregisterReceiver(Activity activity) {
        activity.unregisterReceiver(downloadCompleteReceiver);
    }

    public void onActivityResult(int requestCode, int result, Intent data) {
        if (result == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_CHOOSE_FILE) {
                Uri uri;
                // A chooser result carries a content or file URI in its data.
                if (data != null && data.getData() != null) {
                    uri = data.getData();
                } else {
                    // didn't get a uri. Check if the camera wrote a photo or a video.
                    File file = new File(outputFile + "jpeg");
                    if (!file.exists() || file.length() == 0) {
                        file = new File(outputFile + "mp4");
                    }
                    uri = file.exists() && file.length() != 0 ? Uri.fromFile(file) : null;
                }
                addMedium(uri);
            }
        }
    }

    public void chooseMedium() {
        // Stores the camera output base path that onActivityResult later reads.
        outputFile = CameraIntentHelper.showMediaChooser(context, fragmentManager, REQUEST_CODE_CHOOSE_FILE);
    }

    private void addMedium(Uri uri) {
        if (uri == null) {
            return;
        }

        Medium medium = new Medium();
        String path = AndroidUtils.getPathFromUri(context, uri);
        // An empty path means the URI has no file on the device, so the user is told the file is
        // remote and nothing is added.
        if (TextUtils.isEmpty(path)) {
            AndroidUtils.showToast((Context) context, R.string.mediums_choose_file_remote_error);
            return;
        }

        // The name follows the last '/'; with no '/', lastIndexOf gives -1 and the whole path is
        // used.
        String fileName = path.substring(path.lastIndexOf("/") + 1);
        if (MediumBase.Type.checkFileName(fileName) == null) {
            AndroidUtils.showToast((Context) context, R.string.mediums_choose_file_wrong_type_error);
            return;
        }

        medium.setDisplayValue(fileName);
        medium.setIsLocal(true);
        // The content type is the type's content type followed by the medium's file extension.
        medium.setContentType(MediumBase.Type.fromFileName(fileName).getContentType() + medium.getFileExtension());
        medium.setLocalPath(path);
        medium.setLocalUri(uri.toString());

        addMedium(medium);
    }

    /**
     * Add medium to recycler view
     */
    private void addMedium(Medium medium) {
        if (mediums == null) {
            mediums = new ArrayList<Medium>();
        }
        mediums.add(medium);

        // Each add or remove goes through attachmentsChanged so the adapter data, label and layout
        // stay in step.
        attachmentsChanged();
    }

    /**
     * Remove medium from displaying.
     */
    private void removeMedium(Medium medium) {
        if (mediums != null) {
            mediums.remove(medium);
            attachmentsChanged();
        }
    }

    private void attachmentsChanged() {
        // The adapter gets its own copy through replaceAll, separate from mediums, which add and
        // remove change in place.
        List<Medium> newMediums = new ArrayList<Medium>();
        if (mediums != null) {
            newMediums.addAll(mediums);
        }
        replaceAll(newMediums);
        // The label shows the item count, or 0 when there is no list.
        labelTextView.setText(context.getString(R.string.mediums_label, mediums == null ? 0 : mediums.size()));
        // The listener is added before requestLayout so the coming layout measures the grid and
        // sets span count and height for the new item count.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener());
        notifyDataSetChanged();
        recyclerView.requestLayout();
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        return new AttachmentViewHolder(LayoutInflater.from(context).inflate(R.layout.fragment_mediums_item, parent, false));
    }

    private class AttachmentViewHolder extends RecyclerViewHolder {

        private final View root;
        private final TextView nameView;
        private final ImageView iconView;
        private final ImageView imageView;
        private final ProgressBar progressBar;
        private final View playVideoView;
        private final View openView;

        public AttachmentViewHolder(View itemView) {
            super(itemView);
            root = itemView;
            nameView = (TextView) AndroidUtils.findView(root, R.id.medium_name);
            iconView = (ImageView) AndroidUtils.findView(root, R.id.medium_icon);
            imageView = (ImageView) AndroidUtils.findView(root, R.id.medium_image);
            progressBar = (ProgressBar) AndroidUtils.findView(root, R.id.medium_progress);
            playVideoView = AndroidUtils.findView(root, R.id.medium_play_video);
            openView = AndroidUtils.findView(root, R.id.medium_open);
        }

        @Override
        public void onBindViewHolder(final Medium medium, RecyclerAdapter adapter) {
            final MediumsAdapter mediumsAdapter = (MediumsAdapter) adapter;
            MediumBase.Type type = medium.getType();
            // The background color, icon and progress drawable all come from the medium's type.
            root.setBackgroundColor(context.getResources().getColor(type.getColorId()));
            nameView.setText(medium.getDisplayValue());
            iconView.setImageDrawable(context.getResources().getDrawable(type.getIconId()));

            if (type == MediumBase.Type.VIDEO) {
                AndroidUtils.show2(playVideoView);
            } else {
                AndroidUtils.hide(playVideoView);
            }

            if (type == MediumBase.Type.IMAGE || type == MediumBase.Type.VIDEO) {
                AndroidUtils.show2(imageView);
                if (medium.getIsLocal()) {
                    // Local items load a preview from their saved URI, and remote ones load a
                    // server thumbnail keyed by display value.
                    apiManager.loadImageFile(imageView, Uri.parse(medium.getLocalUri()));
                } else {
                    apiManager.loadImageThumbnail(imageView, medium.getDisplayValue());
                }
            } else {
                AndroidUtils.hide(imageView);
            }

            progressBar.setProgressDrawable(context.getResources().getDrawable(type.getProgressId()));
            // A fresh bind shows the current download progress, since updateMediumProgress stores
            // it on the Medium and calls notifyDataSetChanged.
            progressBar.setProgress(medium.getDownloadProgress());

            openView.setOnClickListener(v -> {
                // With the action menu a tap offers view and remove; otherwise a tap opens the
                // medium directly.
                if (mode.showActionMenu) {
                    PopupMenu popupMenu = new PopupMenu(context, AttachmentViewHolder.this.openView);
                    popupMenu.inflate(R.menu.mediums_action);
                    popupMenu.setOnMenuItemClickListener(item -> {
                        switch (item.getItemId()) {
                            case R.id.action_view:
                                mediumsAdapter.openMedium(medium);
                                return true;

                            case R.id.action_remove:
                                removeMedium(medium);
                                return true;

                            default:
                                return false;
                        }
                    });
                    popupMenu.show();
                } else {
                    mediumsAdapter.openMedium(medium);
                }
            });
        }
    }

    /**
     * Try to open a tapped medium
     */
    private void openMedium(Medium medium) {
        if (medium.getIsLocal()) {
            // Local items open from their stored file path; remote ones must be downloaded first.
            openMediumInActivity("file://" + medium.getLocalPath(), medium.getContentType());
        } else {
            downloadMedium(medium);
        }
    }

    /**
     * Download a remote medium with the system download manager.
     */
    private void downloadMedium(Medium medium) {
        // The download URL is the server URL plus "/api/v2/" plus the display value, and
        // apiManager's headers are copied so the request carries the same headers as the API
        // calls.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(ApiManager.serverUrl(context) + "/api/v2/" + medium.getDisplayValue()));
        Map<String, String> headers = apiManager.makeHeaders();
        for (Map.Entry<String, String> header : headers.entrySet()) {
            request.addRequestHeader(header.getKey(), header.getValue());
        }
        request.setTitle(medium.getFileName());
        // Saved by file name at the top of the app's external files directory, since the type
        // argument is null.
        request.setDestinationInExternalFilesDir(context, null, medium.getFileName());
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        long downloadId = downloadManager.enqueue(request);
        Log.v(TAG, "Download id " + downloadId);
        // Recorded before the first progress update so the observer and receiver can map this
        // download back to its medium.
        downloadIdsMap.put(downloadId, medium.getMediumId());
        updateMediumProgress(medium.getMediumId(), MIN_PROGRESS_VALUE);
        // Descendants are included so each download row's change reaches downloadObserver.
        context.getContentResolver().registerContentObserver(Uri.parse("content://downloads/my_downloads"), true, downloadObserver);
    }

    /**
     * Finishing downloading medium. Open file.
     */
    private void onDownloadEnd(Intent intent) {
        // Default 0 when the extra is missing; such an id, and ids from other downloads, are not
        // in the map and are ignored.
        long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
        if (!downloadIdsMap.containsKey(downloadId)) {
            Log.v(TAG, "Ignoring unrelated download " + downloadId);
            return;
        }
        Medium medium = mediumById(downloadIdsMap.get(downloadId));
        if (medium == null) {
            return;
        }

        // remove returns the medium id, and setting progress 0 hides the bar for that item.
        updateMediumProgress(downloadIdsMap.remove(downloadId), 0);

        // The observer stays registered only while some download is still tracked.
        if (downloadIdsMap.isEmpty()) {
            context.getContentResolver().unregisterContentObserver(downloadObserver);
        }

        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor cursor = null;
        try {
            cursor = manager.query(query);
            if (!cursor.moveToFirst()) {
                Log.e(TAG, "Empty row");
                return;
            }

            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            if (DownloadManager.STATUS_SUCCESSFUL != status) {
                Log.w(TAG, "Download Failed");
                AndroidUtils.showToast((Context) context, R.string.api_error_download);
                return;
            }

            // On success the file's local URI is opened with the medium's content type.
            String downloadedPackageUriString = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
            Log.d(TAG, "downloadedPackageUriString: " + downloadedPackageUriString);

            openMediumInActivity(downloadedPackageUriString, medium.getContentType());
        } finally {
            AndroidUtils.closeQuietly(cursor);
        }
    }

    /**
     * Open medium
     */
    private void openMediumInActivity(String path, String contentType) {
        // JPG is changed
        if ("image/jpg".equalsIgnoreCase(contentType)) {
            contentType = "image/jpeg";
        }
        Intent openIntent = new Intent();
        openIntent.setAction(Intent.ACTION_VIEW);
        openIntent.setDataAndType(Uri.parse(path), contentType);
        // there may be no application to handle it
        try {
            context.startActivity(openIntent);
        } catch (Throwable e) {
            Log.w(TAG, e.getMessage(), e);
            AndroidUtils.showToast((Context) context, R.string.api_error_wrong_file_url);
        }
    }

    /**
     * Update download progress
     */
    private void updateMediumProgress(long downloadId, int progress) {
        // The argument is matched against medium ids; callers pass the medium id looked up in
        // downloadIdsMap.
        Medium medium = mediumById(downloadId);
        if (medium == null) {
            return;
        }
        medium.setDownloadProgress(progress);
        notifyDataSetChanged();
    }

    /**
     * Find medium in the internal list
     */
    private Medium mediumById(long mediumId) {
        if (mediums != null) {
            // Iterates over a copy so a change to mediums during the search cannot break the loop;
            // the first medium with a matching id wins, and null comes back when none matches.
            List<Medium> mediumListCopy = new ArrayList<Medium>(mediums);
            for (Medium medium : mediumListCopy) {
                if (medium.getMediumId() == mediumId) {
                    return medium;
                }
            }
        }
        return null;
    }

    private final BroadcastReceiver downloadCompleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs for every completion broadcast; onDownloadEnd filters for this adapter's
            // downloads.
            onDownloadEnd(intent);
        }
    };

    private void updateProgress(long downloadId) {
        // Changes for downloads this adapter did not start are skipped.
        if (!downloadIdsMap.containsKey(downloadId)) {
            return;
        }
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor cursor = null;
        try {
            cursor = manager.query(query);
            if (!cursor.moveToFirst()) {
                Log.e(TAG, "Empty row");
                return;
            }

            long totalSize = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
            long bytesSoFar = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));

            // wait for a progress details
            if (totalSize == -1) {
                return;
            }

            // Percent done: 300 of 1200 bytes gives 25; 20 of 1000 gives 2, which the floor raises
            // to 5, and a total of 0 also ends at 5.
            int progress = totalSize == 0 ? 0 : (int) (bytesSoFar * 100 / totalSize);
            if (progress < MIN_PROGRESS_VALUE) {
                progress = MIN_PROGRESS_VALUE;
            }

            updateMediumProgress(downloadIdsMap.get(downloadId), progress);
        } finally {
            AndroidUtils.closeQuietly(cursor);
        }
    }

    /**
     * All items share one view type.
     */
    @Override
    public int getItemViewType(int position) {
        return TYPE_MEDIUM_IMAGE;
    }

    /**
     * Add space between columns/rows
     */
    private class MediumsItemDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.set(spanSpace, spanSpace, spanSpace, spanSpace);
        }
    }

}
