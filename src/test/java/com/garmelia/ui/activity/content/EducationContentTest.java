/*
 * Drives a logged-in session to message 5001 and taps its education item. It then checks that the
 * content screen loads HTML into its web view with the item's body and title filled into the page
 * template, and that the template's body placeholder is gone. It also checks that the screen is
 * exposed to page script under the name "Activity", and that the backend marks the document
 * opened.
 */
package com.garmelia.ui.activity.content;

import android.webkit.WebView;

import com.garmelia.R;
import com.garmelia.TestBackend;
import com.garmelia.ui.activity.messages.MessageActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import static com.garmelia.ui.activity.cases.Views.*;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Education content from a message: its HTML, in the page template, loads in the web view. */
@RunWith(RobolectricTestRunner.class)
public class EducationContentTest extends TestBackend {

    @Test
    public void educationContentLoadsInWebView() {
        login();
        MessageActivity_ message = message5001();
        click(message.findViewById(R.id.message_items_list), "Managing a persistent cough");
        EducationContentActivity_ content = next(message, EducationContentActivity_.class);
        ShadowWebView web = shadowOf((WebView) content.findViewById(R.id.web_view));
        // The page is loaded some time after the screen opens, so the test waits until the shadow
        // has recorded a loadDataWithBaseURL call before reading its data.
        await(() -> web.getLastLoadDataWithBaseURL() != null);

        String html = web.getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<li>Use a humidifier at night.</li>"));
        assertTrue(html, html.contains("Managing a persistent cough"));
        assertTrue(html, !html.contains("<!-- bodyContent -->"));
        assertTrue(web.getJavascriptInterface("Activity") == content);
        assertTrue(row(server, "educationContent", "documentId", "ed-8001").get("opened").getAsBoolean());
    }
}
