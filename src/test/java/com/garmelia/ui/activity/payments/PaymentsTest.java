/*
 * Tests the bill and card screens against the test backend. The test reads and changes the
 * backend's shared JSON state inside synchronized blocks on it. Each test starts from openBill,
 * which logs in, opens the dashboard and taps the bill's action item. From there it checks the
 * details screen, the confirmation dialog, the card list or the add-card form. Outcomes are read
 * back through helpers that use the first payment and first customer. The local find and click
 * match text anywhere in a shown view.
 */
package com.garmelia.ui.activity.payments;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.codetroopers.betterpickers.expirationpicker.ExpirationPicker;
import com.garmelia.R;
import com.garmelia.TestBackend;
import com.garmelia.ui.activity.StartActivity_;
import com.garmelia.ui.activity.dashboard.DashboardActivity_;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Bills and cards: pay a bill from the dashboard, pick the default card, add a card. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class PaymentsTest extends TestBackend {

    @Test
    public void payBillFromDashboardWithDefaultCard() {
        PaymentDetailsActivity_ details = openBill();
        assertEquals("$125.50", ((TextView) details.findViewById(R.id.payment_amount)).getText().toString());
        ViewGroup items = details.findViewById(R.id.payment_items_container);
        assertEquals(2, items.getChildCount());
        assertNotNull(find(items, "$80.00"));
        assertNotNull(find(items, "$45.50"));
        // Opening a sent bill marks it read on the backend.
        await(() -> "Received".equals(status())); // the read is sent as the bill shows, and its reply is not awaited by the app
        assertEquals("Received", status());

        details.findViewById(R.id.payment_pay_btn).performClick();
        // positive compares the exact dialog text, so the amount shown must equal the bill total
        // before the charge is confirmed.
        positive("Your default card will be charged $125.50.");
        await(details::isFinishing);
        assertEquals("Your payment was sent", ShadowToast.getTextOfLatestToast());
        // status() maps the stored paymentStatusLU back through lookupKeys, so "Paid" here means
        // the backend code changed.
        assertEquals("Paid", status());
        synchronized (server.state()) {
            assertEquals("card_visa4242", payment().get("_paidWith").getAsString());
        }
    }

    @Test
    public void payingABillThatCannotBePaidShowsTheErrorAndStays() {
        PaymentDetailsActivity_ details = openBill();
        synchronized (server.state()) {
            // The payment is changed under the open screen to the code that status() maps to
            // "Cancelled"; paying then fails, and the screen must show the error and stay open.
            payment().addProperty("paymentStatusLU", 53);
        }
        details.findViewById(R.id.payment_pay_btn).performClick();
        positive("Your default card will be charged $125.50.");
        await(() -> find(details.getWindow().getDecorView(), "This bill cannot be paid (Cancelled)") != null);
        assertFalse(details.isFinishing());
        assertEquals("Cancelled", status());
    }

    @Test
    public void withoutDefaultCardThePayButtonOpensCardManagement() {
        synchronized (server.state()) {
            // Set before the bill opens, an empty default_source leaves no default card, so the
            // details offer Add card and hide Manage cards.
            customer().addProperty("default_source", "");
        }
        PaymentDetailsActivity_ details = openBill();
        TextView pay = details.findViewById(R.id.payment_pay_btn);
        assertEquals("Add card", pay.getText().toString());
        assertEquals(View.GONE, details.findViewById(R.id.payment_manage_cards).getVisibility());
        pay.performClick();
        next(details, PaymentMethodActivity_.class);
    }

    @Test
    public void manageCardsPicksTheDefaultCard() {
        PaymentDetailsActivity_ details = openBill();
        details.findViewById(R.id.payment_manage_cards).performClick();
        // peek leaves the intent queued; it is kept to pass back with the card screen's result
        // below.
        Intent request = shadowOf(details).peekNextStartedActivityForResult().intent;
        PaymentMethodActivity_ methods = next(details, PaymentMethodActivity_.class);
        click(methods, "MasterCard");
        // Both the backend's default_source and the shown card number must update before the
        // screen is left.
        await(() -> "card_mc4444".equals(defaultSource())
                && find(methods.getWindow().getDecorView(), "•••• •••• •••• 4444") != null);

        // the toolbar's up arrow (Robolectric's back press skips the screen's own finish)
        shadowOf(methods).clickMenuItem(android.R.id.home);
        assertTrue(methods.isFinishing());
        shadowOf(details).receiveResult(request, shadowOf(methods).getResultCode(), shadowOf(methods).getResultIntent());
        assertEquals("Paying with MasterCard ending in 4444 · Manage cards",
                ((TextView) details.findViewById(R.id.payment_manage_cards)).getText().toString());
    }

    @Test
    public void addCardRejectsAnInvalidNumberAndAddsAValidOne() {
        PaymentDetailsActivity_ details = openBill();
        details.findViewById(R.id.payment_manage_cards).performClick();
        PaymentMethodActivity_ methods = next(details, PaymentMethodActivity_.class);
        click(methods, "Add card");
        Intent request = shadowOf(methods).peekNextStartedActivityForResult().intent;
        AddCardActivity_ add = next(methods, AddCardActivity_.class);
        RecyclerView rows = add.findViewById(R.id.profile_items_list);
        View addButton = add.findViewById(R.id.add_card_action_container);
        assertEquals(View.GONE, addButton.getVisibility());

        // Rows 4, 6 and 8 are the number, expiry and security code fields; row() idles first so
        // they are bound. The number field groups its digits in fours as it is filled.
        field(rows, 4).setText("4242424242424241");
        assertEquals("4242 4242 4242 4241", field(rows, 4).getText().toString());
        // Expiry is not typed: its row opens a picker dialog, found by fragment tag after idling,
        // whose Done button writes month/year into the field.
        row(rows, 6).performClick();
        idle();
        View dialog = add.getSupportFragmentManager().findFragmentByTag("expiration_dialog").getView();
        ((ExpirationPicker) dialog.findViewById(R.id.expiration_picker)).setExpiration(2031, 11);
        dialog.findViewById(R.id.done_button).performClick();
        idle();
        assertEquals("11/2031", field(rows, 6).getText().toString());
        field(rows, 8).setText("123");
        // Hidden at first, the add button shows once all three fields are filled.
        assertEquals(View.VISIBLE, addButton.getVisibility());

        // The first number is rejected: an error shows and the backend still holds two cards.
        add.findViewById(R.id.add_btn).performClick();
        idle();
        assertNotNull(find(add.getWindow().getDecorView(), "Please check the card details"));
        assertEquals(2, cardCount());

        field(rows, 4).setText("4242424242424242");
        add.findViewById(R.id.add_btn).performClick();
        await(add::isFinishing);
        synchronized (server.state()) {
            assertEquals(3, cardCount());
            // The new card is the third entry in the customer's sources; brand, last four digits
            // and expiry are joined to check them in one assertion.
            JsonObject card = customer().getAsJsonObject("sources").getAsJsonArray("data").get(2).getAsJsonObject();
            assertEquals("Visa 4242 11/2031", card.get("brand").getAsString() + " " + card.get("last4").getAsString()
                    + " " + card.get("exp_month").getAsInt() + "/" + card.get("exp_year").getAsInt());
        }
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        shadowOf(methods).receiveResult(request, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        idle();
        RecyclerView cards = methods.findViewById(R.id.profile_items_list);
        // header, divider, three cards with dividers, gap, divider, add card, divider
        assertEquals(12, cards.getAdapter().getItemCount());
    }

    // -------- helpers

    /** Dashboard payment action item → bill details, loaded. */
    private PaymentDetailsActivity_ openBill() {
        login();
        DashboardActivity_ dashboard = next(Robolectric.buildActivity(StartActivity_.class).setup().get(), DashboardActivity_.class);
        RecyclerView items = dashboard.findViewById(R.id.action_items_list);
        // Action items load after the dashboard shows, so the tap waits until the adapter holds at
        // least one item.
        await(() -> items.getAdapter() != null && items.getAdapter().getItemCount() > 0);
        click(dashboard, "Bill from Dr. Dana Whitfield");
        PaymentDetailsActivity_ details = next(dashboard, PaymentDetailsActivity_.class);
        View data = details.findViewById(R.id.data_container);
        // data_container turns visible once the details have loaded; callers read the amount and
        // items right after.
        await(() -> data.getVisibility() == View.VISIBLE);
        return details;
    }

    private static void positive(String message) {
        idle();
        // Reads the most recent dialog, so it must follow the tap that opened it; idling first
        // lets that dialog show.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(message, dialog.getContentView().getText().toString());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
    }

    private JsonObject payment() {
        // Always index 0: the tests use a single bill and a single customer, and callers hold the
        // state lock.
        return server.state().getAsJsonArray("payments").get(0).getAsJsonObject();
    }

    private JsonObject customer() {
        return server.state().getAsJsonArray("customers").get(0).getAsJsonObject();
    }

    private String status() {
        synchronized (server.state()) {
            int lu = payment().get("paymentStatusLU").getAsInt();
            // Reverse lookup: the name is the key whose value equals the stored code, and null if
            // none matches.
            for (var e : server.state().getAsJsonObject("lookupKeys").getAsJsonObject("paymentStatus").entrySet()) {
                if (e.getValue().getAsInt() == lu) {
                    return e.getKey();
                }
            }
            return null;
        }
    }

    private String defaultSource() {
        synchronized (server.state()) {
            return customer().get("default_source").getAsString();
        }
    }

    private int cardCount() {
        synchronized (server.state()) {
            return customer().getAsJsonObject("sources").getAsJsonArray("data").size();
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static View row(RecyclerView list, int position) {
        idle();
        // Only rows that are laid out have views; findViewByPosition returns null for the others.
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static EditText field(RecyclerView list, int position) {
        return row(list, position).findViewById(R.id.add_card_item_field_value);
    }

    private static void click(Activity activity, String text) {
        clickText(activity, text);
    }

    private static View find(View root, String text) {
        return findText(root, shown -> shown.contains(text));
    }
}
