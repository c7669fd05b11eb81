/*
 * Robolectric tests of the feedback form against an ApiStub listening on the port of the app's
 * feedback URL, stopped after each test. The send helper fills the email and message fields,
 * presses send and then waits through Looping until the progress dialog closes. Each test can
 * therefore check the toast, and what the server recorded, only after the request has finished.
 */
package com.mivavo.traditionalhijabweddingcouple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.net.Uri;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import api.ApiStub;

/** The feedback screen against the web API's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RequestActivityTest {

    private YunnikahApplication app;
    private ApiStub api;
    private RequestActivity request;

    @Before
    public void setUp() throws Exception {
        app = (YunnikahApplication) RuntimeEnvironment.getApplication();
        api = new ApiStub(Uri.parse(app.strUrlFeedback()).getPort(), app.strLogin(), app.strApiKey());
        request = Robolectric.buildActivity(RequestActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        api.stop();
    }

    // Sends the form and waits for the progress dialog to close
    private void send(String email, String message) throws InterruptedException {
        ((EditText) request.findViewById(R.id.etEmail)).setText(email);
        ((EditText) request.findViewById(R.id.etPesan)).setText(message);
        request.sendClick(null);
        // The progress dialog must be showing as soon as send is pressed, before any answer can
        // come.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        Looping.until(() -> !progress.isShowing());
    }

    @Test
    public void feedbackIsPostedAndTheAnswerShown() throws Exception {
        send("ayu@example.com", "a frame with flowers");

        assertEquals("Thank you, your message has been sent", ShadowToast.getTextOfLatestToast());
        Map<String, String> kept = api.feedback.get(0);
        // The message is posted with "Request " in front of it, together with the email and the
        // app's name.
        assertEquals("Request a frame with flowers", kept.get("pesan"));
        assertEquals("ayu@example.com", kept.get("email"));
        assertEquals(app.getString(R.string.app_name), kept.get("nama_app"));
    }

    @Test
    public void emptyEmailIsRefusedWithTheApiMessage() throws Exception {
        send("", "hello");

        // An empty email must be refused with the message the API returns, and nothing is recorded
        // on the server.
        assertEquals("Please fill in your email", ShadowToast.getTextOfLatestToast());
        assertTrue(api.feedback.isEmpty());
    }

    @Test
    public void networkErrorClosesTheProgress() throws Exception {
        // Stopping the server before sending makes the request fail. The dialog must still close,
        // and no toast is shown.
        api.stop();
        send("ayu@example.com", "hello");

        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
