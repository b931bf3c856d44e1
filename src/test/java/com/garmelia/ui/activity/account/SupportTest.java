/*
 * Opens the support screen from the navigation drawer and taps each row in turn, checking the
 * intent it starts. The rows lead to the help screen in FAQ mode, a wrapped send-mail intent
 * addressed to the support address, the help screen in terms mode, and the store page. The store
 * row starts nothing until the package manager can resolve the store intent. For that reason the
 * test registers a resolver for that exact intent and taps the row again.
 */
package com.garmelia.ui.activity.account;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.garmelia.R;
import com.garmelia.TestBackend;
import com.garmelia.ui.activity.HelpScreenActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.garmelia.ui.activity.account.Screens.fromDrawer;
import static com.garmelia.ui.activity.account.Screens.tapRow;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SupportTest extends TestBackend {

    @Test
    public void supportRowsOpenFaqMailTermsAndStore() {
        SupportScreenActivity support = fromDrawer(R.string.navigation_support, SupportScreenActivity_.class);
        View list = support.findViewById(R.id.profile_items_list);
        assertEquals("Version 2.1.2", ((TextView) support.findViewById(R.id.support_version_label)).getText().toString());

        tapRow(list, support.getString(R.string.support_faq));
        Intent faq = shadowOf(support).getNextStartedActivity();
        assertEquals(HelpScreenActivity_.class.getName(), faq.getComponent().getClassName());
        // The FAQ row passes mode 2 and the terms row below passes 0; -1 would mean the extra is
        // missing.
        assertEquals(2, faq.getIntExtra(HelpScreenActivity_.MODE_EXTRA, -1));

        tapRow(list, support.getString(R.string.support_contact_us));
        // The send intent arrives inside the started intent's EXTRA_INTENT, so it is unwrapped
        // before checking action and recipients.
        Intent mail = shadowOf(support).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{support.getString(R.string.hale_support_email)}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        tapRow(list, support.getString(R.string.support_tos));
        assertEquals(0, shadowOf(support).getNextStartedActivity().getIntExtra(HelpScreenActivity_.MODE_EXTRA, -1));

        tapRow(list, support.getString(R.string.support_update_app));
        // With nothing able to handle the store URL, the tap starts no activity.
        assertNull(shadowOf(support).getNextStartedActivity());
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + support.getPackageName()));
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "store.app";
        app.activityInfo.name = "store.app.Details";
        // Registering a resolver for the same action and URI makes the second tap start the view
        // intent, whose data is compared below.
        shadowOf(support.getPackageManager()).addResolveInfoForIntent(store, app);
        tapRow(list, support.getString(R.string.support_update_app));
        assertEquals(store.getData(), shadowOf(support).getNextStartedActivity().getData());
    }
}
