package com.garmelia.ui.activity.provider;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.garmelia.R;
import com.garmelia.TestBackend;
import com.garmelia.ui.activity.StartActivity_;
import com.garmelia.ui.activity.dashboard.DashboardActivity_;
import com.garmelia.ui.activity.messages.SendMessageActivity_;
import com.garmelia.ui.activity.prescription.PrescriptionRefillActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.garmelia.ui.activity.account.Screens.all;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProviderMenuTest extends TestBackend {

    @Test
    public void caseProviderMenuCallsSendsAndRefills() {
        login();
        Activity dashboard = next(Robolectric.buildActivity(StartActivity_.class).setup().get(), DashboardActivity_.class);
        View root = dashboard.getWindow().getDecorView();
        await(() -> !all(root, R.id.primary_provider_selector).isEmpty());
        List<View> selectors = all(root, R.id.primary_provider_selector);
        selectors.get(0).performClick();
        Intent opened = shadowOf(dashboard).peekNextStartedActivity();
        ProviderMenuActivity menu = next(dashboard, ProviderMenuActivity_.class);
        assertEquals("Call Dr. Dana Whitfield", ((TextView) menu.findViewById(R.id.provider_action_call)).getText().toString());
        menu.findViewById(R.id.provider_action_call).performClick();
        Intent dial = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+1 217 555 0101", dial.getDataString());
        assertTrue(menu.isFinishing());

        ProviderMenuActivity again = Robolectric.buildActivity(ProviderMenuActivity_.class, opened).setup().get();
        assertTrue(again.findViewById(R.id.provider_action_refill).isEnabled());
        again.findViewById(R.id.provider_action_send).performClick();
        next(again, SendMessageActivity_.class);
        again = Robolectric.buildActivity(ProviderMenuActivity_.class, opened).setup().get();
        again.findViewById(R.id.provider_action_refill).performClick();
        next(again, PrescriptionRefillActivity_.class);
    }
}
