/*
 * Robolectric tests of the providers list from the drawer: opening a provider's details and
 * dialing its number, and a deactivated provider that is marked and opens nothing. text() reads a
 * view as a TextView.
 */
package com.garmelia.ui.activity.account;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.garmelia.R;
import com.garmelia.TestBackend;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.garmelia.ui.activity.account.Screens.all;
import static com.garmelia.ui.activity.account.Screens.fromDrawer;
import static com.garmelia.ui.activity.account.Screens.row;
import static com.garmelia.ui.activity.account.Screens.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProvidersTest extends TestBackend {

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void providerDetailsCallOpensDialer() {
        ProvidersListActivity providers = fromDrawer(R.string.navigation_providers, ProvidersListActivity_.class);
        View list = providers.findViewById(R.id.profile_items_list);
        // The first row shows the first provider's institution.
        assertEquals("Riverside Family Clinic", text(all(list, R.id.provider_institution).get(0)));
        // tapRow clicks the list's direct child holding this exact text.
        tapRow(list, "Dr. Dana Whitfield");
        ProviderDetailsActivity details = next(providers, ProviderDetailsActivity_.class);
        View rows = details.findViewById(R.id.profile_items_list);
        assertEquals("Dana Whitfield", text(all(rows, R.id.provider_name).get(0)));
        assertEquals("+1 217 555 0101", text(all(rows, R.id.profile_item_value_view).get(0)));
        // The phone row's edit button starts a dial intent for "tel:" plus the shown number.
        all(rows, R.id.profile_item_edit).get(0).performClick();
        Intent dial = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+1 217 555 0101", dial.getDataString());
    }

    @Test
    public void deactivatedProviderIsMarkedAndNotOpened() {
        synchronized (server.state()) {
            JsonObject patient = row(server.state(), "patients", "patientId", 1001);
            // Provider 302 of patient 1001 gets relationshipStatusLU 2 under the lock, before the
            // list loads.
            row(patient, "_providers", "providerId", 302).addProperty("relationshipStatusLU", 2);
        }
        ProvidersListActivity providers = fromDrawer(R.string.navigation_providers, ProvidersListActivity_.class);
        View list = providers.findViewById(R.id.profile_items_list);
        // The row is labelled with "(Deactivated)", and tapping it starts no activity.
        tapRow(list, "Dr. Priya Natarajan (Deactivated)");
        assertNull(shadowOf(providers).getNextStartedActivity());
    }
}
