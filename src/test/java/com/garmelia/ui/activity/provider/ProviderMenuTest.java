/*
 * Drives the provider menu that the dashboard's first provider selector opens. The call action
 * must dial the provider's number and close the menu, and the send and refill actions must open
 * their own screens. Each action ends the menu, so the test keeps the intent that opened it and
 * builds a fresh menu from that intent before each further action. It then checks the message the
 * server stored for the case and its recipient.
 */
package com.garmelia.ui.activity.provider;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garmelia.R;
import com.garmelia.TestBackend;
import com.garmelia.ui.activity.StartActivity_;
import com.garmelia.ui.activity.dashboard.DashboardActivity_;
import com.garmelia.ui.activity.messages.SendMessageActivity_;
import com.garmelia.ui.activity.prescription.PrescriptionRefillActivity_;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.garmelia.ui.activity.account.Screens.all;
import static com.garmelia.ui.activity.cases.Views.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProviderMenuTest extends TestBackend {

    /** The "Skin rash" card (case 4002, provider 302): its menu is for the case's own provider. */
    @Test
    public void caseProviderMenuCallsSendsAndRefills() {
        login();
        Activity dashboard = next(Robolectric.buildActivity(StartActivity_.class).setup().get(), DashboardActivity_.class);
        View root = dashboard.getWindow().getDecorView();
        // Selectors appear only after the dashboard loads, so the test waits until at least one
        // exists before it takes the first.
        await(() -> !all(root, R.id.primary_provider_selector).isEmpty());
        List<View> selectors = all(root, R.id.primary_provider_selector);
        selectors.get(0).performClick();
        // Peeking leaves the intent in place for next() below to open the menu. The kept copy lets
        // the test rebuild the menu after an action finishes it.
        Intent opened = shadowOf(dashboard).peekNextStartedActivity();
        ProviderMenuActivity menu = next(dashboard, ProviderMenuActivity_.class);
        assertEquals("Call Dr. Priya Natarajan", ((TextView) menu.findViewById(R.id.provider_action_call)).getText().toString());
        menu.findViewById(R.id.provider_action_call).performClick();
        Intent dial = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+1 217 555 0201", dial.getDataString());
        // Dialing finishes the menu, which is why the later actions each need a new instance.
        assertTrue(menu.isFinishing());

        ProviderMenuActivity again = Robolectric.buildActivity(ProviderMenuActivity_.class, opened).setup().get();
        assertTrue(again.findViewById(R.id.provider_action_refill).isEnabled());
        again.findViewById(R.id.provider_action_send).performClick();
        SendMessageActivity_ send = next(again, SendMessageActivity_.class);
        ((EditText) send.findViewById(R.id.send_message_fld)).setText("It itches less.");
        send.findViewById(R.id.send_btn).performClick();
        await(send::isFinishing);
        // The stored message is found by its body text rather than by its position; get(0) throws
        // if the send never reached the server's messages.
        JsonObject sent = rows(server, "messages", m -> m.has("body")
                && "It itches less.".equals(m.getAsJsonObject("body").get("text").getAsString())).get(0);
        assertEquals(4002, sent.get("caseId").getAsInt());
        assertEquals(3002, sent.get("recipientId").getAsInt());
        // The menu is rebuilt again from the kept intent, so refill is tried on a menu that no
        // action has used.
        again = Robolectric.buildActivity(ProviderMenuActivity_.class, opened).setup().get();
        again.findViewById(R.id.provider_action_refill).performClick();
        next(again, PrescriptionRefillActivity_.class);
    }
}
