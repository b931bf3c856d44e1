/*
 * Tests pull-to-refresh on the case timeline screen and on a dashboard case card. Each test logs
 * in and reaches the dashboard. It then adds a message directly to server.state(), so the message
 * exists only on the backend. Next it drags the list with pull() and waits until the reloaded
 * screen shows the message. pull() builds the drag from raw touch events, then reports the
 * spinner's animation end, which is the step that makes the layout call its refresh listener.
 */
package com.garmelia.ui.activity.timeline;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;

import com.garmelia.R;
import com.garmelia.TestBackend;
import com.garmelia.ui.activity.cases.CaseListPagerAdapter;
import com.garmelia.ui.activity.dashboard.DashboardActivity;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.stream.IntStream;

import static com.garmelia.ui.activity.cases.Views.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The case card's title opens the case timeline; pulling it down loads the case again. */
@RunWith(RobolectricTestRunner.class)
public class TimelineTest extends TestBackend {

    /** Pulls the list down past the refresh distance and lets go. */
    static void pull(SwipeRefreshLayout view) throws Exception {
        // All events share t as their down time, and each event time grows with y, so the gesture
        // has increasing timestamps.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 50, 0));
        // Moves in 40-pixel steps from 60 to 1180, which is 29 moves; the release at 1200 makes a
        // drag of 1150 pixels from the touch-down at 50.
        for (int y = 60; y <= 1200; y += 40) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 200, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1300, MotionEvent.ACTION_UP, 200, 1200, 0));
        // Idles one second so the layout settles into its refreshing state before it is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(view.isRefreshing());
        // Robolectric runs the spinner's animation without drawing, so the end that the drawing would report to the spinner view,
        // and on which the layout calls its refresh listener, is reported here.
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        // onAnimationEnd is protected on View, so it is called by reflection.
        end.setAccessible(true);
        for (int i = 0; i < view.getChildCount(); i++) {
            // The spinner child is matched by its simple class name, and every child with that
            // name gets the call.
            if (view.getChildAt(i).getClass().getSimpleName().equals("CircleImageView")) end.invoke(view.getChildAt(i));
        }
    }

    @Test
    public void timelineWithPullToRefresh() throws Exception {
        login();
        DashboardActivity dashboard = dashboard();
        // The card's title exists only once the dashboard's cases have loaded.
        await(() -> dashboard.findViewById(R.id.case_title_container) != null);
        dashboard.findViewById(R.id.case_title_container).performClick();
        TimelineActivity_ timeline = next(dashboard, TimelineActivity_.class);
        View list = timeline.findViewById(R.id.timeline_list);
        await(() -> find(layout(list), "Please send a photo of the rash") != null);

        // Message 5099 is new for case 4002; it is added under the lock so the backend never reads
        // a half-changed array.
        synchronized (server.state()) {
            server.state().getAsJsonArray("messages").add(new JsonParser().parse("{\"messageId\": 5099, \"caseId\": 4002,"
                    + " \"senderId\": 3002, \"recipientId\": 2001, \"name\": \"Rash\", \"sentAt\": \"2025-04-25T10:00:00.000Z\","
                    + " \"read\": false, \"body\": {\"text\": \"How is the rash today?\"}}"));
        }
        // Before the pull the list still shows the data it first loaded, so the new message is
        // absent.
        assertNull(find(list, "How is the rash today?"));
        SwipeRefreshLayout refresh = timeline.findViewById(R.id.timeline_refresh_layout);
        pull(refresh);
        await(() -> find(layout(list), "How is the rash today?") != null);
        // Refreshing must stop once the reload has finished.
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void pullOnACaseCardReloadsTheCardsAndTheActionItems() throws Exception {
        login();
        DashboardActivity dashboard = dashboard();
        ViewPager pager = dashboard.findViewById(R.id.dashboard_cases_pager);
        await(() -> find(layout(root(dashboard)), "Bill from Dr. Dana Whitfield") != null);
        CaseListPagerAdapter cards = (CaseListPagerAdapter) pager.getAdapter();
        // Finds case 4002's page by id, because the card order depends on the cases' update times;
        // getAsInt throws if no card has that case.
        int page = IntStream.range(0, cards.getCount()).filter(i -> cards.getCaseItem(i).getCaseId() == 4002).findFirst().getAsInt();
        pager.setCurrentItem(page, false); // the "Skin rash" card
        synchronized (server.state()) {
            server.state().getAsJsonArray("messages").add(new JsonParser().parse("{\"messageId\": 5099, \"caseId\": 4002,"
                    + " \"senderId\": 3002, \"recipientId\": 2001, \"name\": \"Note\", \"sentAt\": \"2025-06-25T10:00:00.000Z\","
                    + " \"read\": true, \"body\": {\"text\": \"How are you today?\"}}"));
            // as the stand-in's own route does, the message makes the case the newest, so its card moves to the front
            server.state().getAsJsonArray("cases").get(1).getAsJsonObject().addProperty("updatedAt", "2025-06-25T10:00:00.000Z");
            // Changing this payment's status makes its bill item leave the action items after the
            // reload, as the last assertion checks.
            server.state().getAsJsonArray("payments").get(0).getAsJsonObject().addProperty("paymentStatusLU", 56);
        }
        // The card's view is taken before the pull, because after the reload the pages are
        // reordered.
        View card = cards.getFragment(page).getView();
        await(() -> card.findViewById(R.id.timeline_refresh_layout) != null);
        pull(card.findViewById(R.id.timeline_refresh_layout));
        await(() -> {
            // The adapter and current page are read again on each pass, since the reload can
            // replace both.
            View shown = ((CaseListPagerAdapter) pager.getAdapter()).getFragment(pager.getCurrentItem()).getView();
            return find(layout(shown), "How are you today?") != null;
        });
        // After the reorder the pager still shows case 4002, so the current page follows the case
        // rather than its old position.
        assertEquals(4002, ((CaseListPagerAdapter) pager.getAdapter()).getCaseItem(pager.getCurrentItem()).getCaseId());
        await(() -> find(layout(root(dashboard)), "Bill from Dr. Dana Whitfield") == null);
    }
}
