/*
 * Opens a message's two documents in the attachment preview and checks that the backend marks each
 * one opened. The PDF preview's share action starts a chooser around a send intent. Its stream is
 * a non-empty file named after the document title with a .pdf ending. The image preview is only
 * checked for a drawable in its image view.
 */
package com.garmelia.ui.activity.cases;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.garmelia.R;
import com.garmelia.TestBackend;
import com.garmelia.ui.activity.messages.MessageActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static com.garmelia.ui.activity.cases.Views.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A message's documents: the PDF and the image open in the preview, and the preview shares the saved file. */
@RunWith(RobolectricTestRunner.class)
public class DocumentTest extends TestBackend {

    static AttachmentPreviewActivity_ open(MessageActivity_ message, String title, int viewId) {
        // Taps the row titled title and waits until the view for that document kind is visible,
        // which is the sign it has loaded.
        click(message.findViewById(R.id.message_items_list), title);
        AttachmentPreviewActivity_ preview = next(message, AttachmentPreviewActivity_.class);
        await(() -> preview.findViewById(viewId).getVisibility() == View.VISIBLE);
        return preview;
    }

    @Test
    public void openPdfAndImageAndShare() {
        login();
        MessageActivity_ message = message5001();
        AttachmentPreviewActivity_ pdf = open(message, "Lab results", R.id.pdfView);
        // Opening the PDF sets opened on document 8101 by itself; document 8102 is checked only
        // after the image is opened.
        assertTrue(row(server, "documents", "documentId", 8101).get("opened").getAsBoolean());

        shadowOf(pdf).clickMenuItem(R.id.share);
        Intent chooser = shadowOf(pdf).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("application/pdf", share.getType());
        // The stream URI's path is opened as a local file, so the shared copy must already exist
        // on disk with content.
        File file = new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertEquals("Lab results.pdf", file.getName());
        assertTrue(file.length() > 0);

        AttachmentPreviewActivity_ image = open(message, "Chest x-ray", R.id.attachment_image);
        assertNotNull(((ImageView) image.findViewById(R.id.attachment_image)).getDrawable());
        assertTrue(row(server, "documents", "documentId", 8102).get("opened").getAsBoolean());
    }
}
