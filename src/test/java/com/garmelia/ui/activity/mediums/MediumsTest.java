/*
 * Exercises the attachments grid in two places. On message 5001, tapping a remote medium queues
 * one DownloadManager request, which the test then carries out by hand: a GET against the test
 * backend, a file copy, a success status and the completion broadcast. It then checks the view
 * intent the app starts. On a reply screen, a locally picked image offers View and Remove through
 * a popup menu; image, attach and reply come from MessagesTest.
 */
package com.garmelia.ui.activity.mediums;

import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.widget.PopupMenu;

import com.garmelia.R;
import com.garmelia.TestBackend;
import com.garmelia.ui.activity.messages.MessageActivity_;
import com.garmelia.ui.activity.messages.SendMessageActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

import static com.garmelia.ui.activity.cases.Views.*;
import static com.garmelia.ui.activity.messages.MessagesTest.attach;
import static com.garmelia.ui.activity.messages.MessagesTest.image;
import static com.garmelia.ui.activity.messages.MessagesTest.reply;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The attachments grid: a remote file downloads from the backend and opens; a local file can be viewed or removed. */
@RunWith(RobolectricTestRunner.class)
public class MediumsTest extends TestBackend {

    @Test
    public void remoteMediumDownloadsAndOpens() throws Exception {
        login();
        MessageActivity_ message = message5001();
        RecyclerView grid = message.findViewById(R.id.mediums_list);
        // Measures and lays out the grid so its first row exists; without a layout pass
        // getChildAt(0) returns null.
        layout(grid);
        grid.getChildAt(0).findViewById(R.id.medium_open).performClick();

        DownloadManager manager = (DownloadManager) message.getSystemService(android.content.Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager downloads = shadowOf(manager);
        assertEquals(1, downloads.getRequestCount());
        // The request id is not known ahead, so this scans upward from 0 until the shadow holds a
        // request; with exactly one queued, the first hit is it.
        long id = 0;
        while (downloads.getRequest(id) == null) id++;
        DownloadManager.Request request = downloads.getRequest(id);
        assertEquals(server.baseUrl() + "/api/v2/media/8201/throat.png", shadowOf(request).getUri().toString());

        // What the system's download manager does: the GET with the request's headers, the file, the broadcast.
        HttpURLConnection get = (HttpURLConnection) new URL(shadowOf(request).getUri().toString()).openConnection();
        // The request's own headers are replayed, so the backend sees the same request the app
        // asked the download manager to make.
        for (Pair<String, String> header : shadowOf(request).getRequestHeaders()) get.setRequestProperty(header.first, header.second);
        assertEquals(200, get.getResponseCode());
        File file = new File(shadowOf(request).getDestination().getPath());
        // The destination folders may not exist yet, and Files.copy without options fails if the
        // parent is missing or the file already exists.
        file.getParentFile().mkdirs();
        try (InputStream in = get.getInputStream()) {
            Files.copy(in, file.toPath());
        }
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // The broadcast carries the id found above; the assertions below expect the app to answer
        // it with a view intent for the saved file.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        await(() -> true);

        Intent view = shadowOf(message).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("image/png", view.getType());
        assertEquals(Uri.fromFile(file), view.getData());
        assertTrue(file.length() > 0);
    }

    @Test
    public void localMediumViewAndRemove() throws Exception {
        File image = image();
        login();
        SendMessageActivity_ send = reply();
        attach(send, image);
        RecyclerView grid = send.findViewById(R.id.mediums_list);

        grid.getChildAt(0).findViewById(R.id.medium_open).performClick();
        // A local medium opens a popup instead of a download; its listener is driven directly,
        // first with View and then with Remove.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.action_view));
        Intent view = shadowOf(send).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.fromFile(image), view.getData());

        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.action_remove));
        // Only one file was attached, so after Remove the grid holds no items.
        assertEquals(0, grid.getAdapter().getItemCount());
    }
}
