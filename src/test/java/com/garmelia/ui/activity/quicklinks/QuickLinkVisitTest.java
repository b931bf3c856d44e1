/*
 * Drives the quick-link visit under Robolectric against the test backend and a local Pusher
 * server. A VIEW intent for the link is resolved through the manifest to the quick link screen,
 * whose join button opens the multi-party call. The tests then check both the screens and the
 * backend's shared JSON state. Setup and teardown bracket each test: the Pusher address and key
 * are published as system properties, media permissions are granted and the default time zone is
 * pinned to UTC, and each of these is undone afterwards. Every helper that touches server.state()
 * holds that object's monitor while it reads or writes.
 */
package com.garmelia.ui.activity.quicklinks;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmelia.R;
import com.garmelia.TestBackend;
import com.garmelia.ui.activity.appointments.AppointmentDetailsActivity;
import com.garmelia.ui.activity.appointments.AppointmentVisitTest;
import com.garmelia.ui.activity.appointments.MultiVideoCallActivity_;
import com.google.gson.JsonObject;
import com.opentok.android.Session;
import com.opentok.android.Stream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.TimeZone;

import backend.PusherServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The quick link ql-7002-demo (quick visit 7002 of patient 1001, user 2001) opened from a VIEW intent, no login. */
@RunWith(RobolectricTestRunner.class)
public class QuickLinkVisitTest extends TestBackend {

    /**
     * The last path segment is the same token that checkInFailureEndsCallOnlyWhenVisitEnded passes
     * as quickLinkToken, so both routes reach the same visit.
     */
    private static final String LINK = "https://api.service.example/quicklink/ql-7002-demo";
    private PusherServer pusher;
    private TimeZone zone;

    @Before
    public void startPusher() {
        // A fresh server for every test; stopPusher stops it and clears both properties, so one
        // test's server address never carries into the next.
        pusher = PusherServer.start(0);
        System.setProperty("pusher_host", pusher.url());
        System.setProperty("pusher_key", pusher.key());
        // Granted before any activity is built, so the call screen already holds camera,
        // microphone and storage permission when it starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The current zone is kept so stopPusher can restore it; UTC makes the date and time
        // labels asserted in linkOpensVisitAndJoins the same on every machine.
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    }

    @After
    public void stopPusher() {
        TimeZone.setDefault(zone);
        pusher.stop();
        System.clearProperty("pusher_host");
        System.clearProperty("pusher_key");
    }

    /**
     * Returns the live JSON object at index 1 of the appointments array, not a copy, so complete()
     * changes what the backend answers from.
     */
    private JsonObject visit() {
        synchronized (server.state()) {
            return server.state().getAsJsonArray("appointments").get(1).getAsJsonObject();
        }
    }

    /**
     * join() waits until this reaches exactly 1, the single log entry written by the check-in.
     */
    private int logs() {
        synchronized (server.state()) {
            return server.state().getAsJsonArray("appointmentLogs").size();
        }
    }

    /**
     * Writes status 34 into the live visit; after this the call screen ends on the next check-in,
     * and the link screen shows "Visit completed".
     */
    private void complete() {
        synchronized (server.state()) {
            visit().addProperty("appointmentStatusLU", 34);
        }
    }

    /**
     * Throws if the id is missing from the layout or the view is not a TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The link as the system delivers it: a VIEW intent that the manifest routes to the quick link screen. */
    private QuickLinksActivity_ openLink() {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(LINK));
        // Resolving through the package manager checks the manifest's intent filter, not just the
        // activity class.
        android.content.pm.ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
        assertEquals(QuickLinksActivity_.class.getName(), target.activityInfo.name);
        // Making the intent explicit lets Robolectric build that activity while keeping the link's
        // data URI for it to read.
        view.setClassName(target.activityInfo.packageName, target.activityInfo.name);
        QuickLinksActivity_ link = Robolectric.buildActivity(QuickLinksActivity_.class, view).setup().get();
        await(() -> text(link, R.id.tv_date).length() > 0); // the join button reads "Join visit" before the link's reply
        return link;
    }

    /** Join visit -> the call checks in, joins the presence channel as user 2001 and shows the provider's stream. */
    private MultiVideoCallActivity_ join(QuickLinksActivity_ link) {
        link.findViewById(R.id.tv_join_visit).performClick();
        MultiVideoCallActivity_ call = next(link, MultiVideoCallActivity_.class);
        // The local camera stream is published only once the call has connected, so this wait
        // covers the whole start-up.
        await(() -> call.getPublisher() != null && call.getPublisher().getStream() != null);
        // Read from the server's state, so this proves the check-in request reached the backend.
        assertTrue(visit().get("patientCheckedIn").getAsBoolean());
        await(() -> logs() == 1);
        // Presence members are keyed by user id as a string, and the channel name carries visit
        // 7002.
        await(() -> pusher.members("presence-appointment-7002").contains("2001"));
        return call;
    }

    @Test
    public void linkOpensVisitAndJoins() {
        QuickLinksActivity_ link = openLink();
        assertEquals("Dr. Dana Whitfield", text(link, R.id.provider_display_name));
        assertEquals("Tuesday, May 13", text(link, R.id.tv_date));
        // The time label starts with a space, exactly as the screen sets it.
        assertEquals(" 02:30 PM", text(link, R.id.tv_time));
        assertEquals("Join visit", text(link, R.id.tv_join_visit));
        MultiVideoCallActivity_ call = join(link);
        // Simulates the provider publishing a stream; one tile must appear and the local preview
        // must hide.
        Session.addRemoteStream();
        ViewGroup tiles = call.findViewById(R.id.container);
        await(() -> tiles.getChildCount() == 1);
        assertEquals(View.GONE, call.findViewById(R.id.preview).getVisibility());
        call.findViewById(R.id.btn_end_call).performClick();
        await(() -> true);
        // Ending a call asks for confirmation; the call only finishes once it is answered.
        AppointmentVisitTest.confirm(call);
        await(call::isFinishing);
        assertEquals(AppointmentDetailsActivity.CALL_ENDED, shadowOf(call).getResultCode());
        // Leaving the call must also remove user 2001 from the presence channel.
        await(() -> pusher.members("presence-appointment-7002").isEmpty());
    }

    @Test
    public void visitCompletedByProviderEndsCallAndShowsCompleted() {
        QuickLinksActivity_ link = openLink();
        MultiVideoCallActivity_ call = join(link);
        Stream provider = Session.addRemoteStream();
        await(() -> ((ViewGroup) call.findViewById(R.id.container)).getChildCount() == 1);
        // The visit is marked done on the server before the provider's stream drops, so the call
        // finds it ended when it checks.
        complete();
        Session.dropRemoteStream(provider);
        await(() -> ((ViewGroup) call.findViewById(R.id.container)).getChildCount() == 0);
        // Advances the main looper by two seconds so any delayed work queued after the stream drop
        // runs before finishing is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        await(call::isFinishing);
        assertEquals(AppointmentDetailsActivity.CALL_ENDED, shadowOf(call).getResultCode());
        // Hands the call's result back to the link screen by hand, because Robolectric does not
        // deliver it between the two activities.
        shadowOf(link).receiveResult(call.getIntent(), AppointmentDetailsActivity.CALL_ENDED, null);
        TextView joinButton = link.findViewById(R.id.tv_join_visit);
        await(() -> "Visit completed".contentEquals(joinButton.getText()));
        assertFalse(joinButton.isEnabled());
    }

    @Test
    public void checkInFailureEndsCallOnlyWhenVisitEnded() {
        // An unknown token makes the check-in fail, and the call cancels rather than reporting an
        // ended visit.
        MultiVideoCallActivity_ unknown = Robolectric.buildActivity(MultiVideoCallActivity_.class, MultiVideoCallActivity_
                .intent(RuntimeEnvironment.getApplication()).quickLinkToken("ql-unknown").get()).setup().get();
        await(unknown::isFinishing);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(unknown).getResultCode());
        // Must run before the second call is built, since the only difference between the two
        // outcomes is the visit's status on the server.
        complete();
        MultiVideoCallActivity_ ended = Robolectric.buildActivity(MultiVideoCallActivity_.class, MultiVideoCallActivity_
                .intent(RuntimeEnvironment.getApplication()).quickLinkToken("ql-7002-demo").get()).setup().get();
        await(ended::isFinishing);
        assertEquals(AppointmentDetailsActivity.CALL_ENDED, shadowOf(ended).getResultCode());
    }
}
