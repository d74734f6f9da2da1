/*
 * Drives NetworkManager against the CheshmakServer that TestSupport starts, and checks what
 * reaches the server and what lands in Preferences. The server records each request's path and
 * body in two parallel lists; they are read here under the server's lock because its threads
 * append to them. The @After step waits until no thread named "sendEventRequest" is left, so one
 * test's event traffic cannot change another test's preferences. Endpoints fields are static, so
 * tests that point an endpoint at a failing address restore it in finally.
 */
package app.network;

import static app.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;

import java.lang.ref.WeakReference;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import app.TestSupport;
import app.push.webview.DialogWebViewListener;
import app.storage.Preferences;
import me.cheshmak.android.sdk.advertise.DialogActivity;
import me.cheshmak.android.sdk.core.network.CheshmakIDResponseListener;
import standin.CheshmakServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetworkManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private CheshmakServer server;
    private NetworkManager network;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.cheshmakServer();
        network = NetworkManager.getInstance();
    }

    /** Lets the event requests still running, and those their answers send, end before the next step. */
    @After
    public void waitForEventRequests() throws Exception {
        // Relies on the event request threads being named "sendEventRequest"; under any other name
        // this wait would pass at once.
        waitFor(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(thread -> thread.getName().equals("sendEventRequest")));
    }

    private void waitForRequests(String path, int count) throws Exception {
        waitFor(() -> {
            synchronized (server) {
                // Counts at least, not exactly, so requests to the same path from earlier tests
                // can satisfy it.
                return server.paths.stream().filter(path::equals).count() >= count;
            }
        });
    }

    private boolean received(String path, String body) {
        synchronized (server) {
            for (int i = 0; i < server.paths.size(); i++) {
                // Matches a path and a body recorded at the same index, so both must come from one
                // request.
                if (server.paths.get(i).equals(path) && server.bodies.get(i).equals(body)) {
                    return true;
                }
            }
            return false;
        }
    }

    @Test
    public void cheshmakIdReachesListenerOnMainThread() throws Exception {
        final List<Object> answers = new ArrayList<>();
        CheshmakIDResponseListener listener = new CheshmakIDResponseListener() {
            @Override
            public void onCheshmakIdReceived(String cheshmakId) {
                // Records null when called off the main thread. The later non-null and instanceof
                // checks therefore also prove delivery on the main looper.
                answers.add(Looper.myLooper() == Looper.getMainLooper() ? cheshmakId : null);
            }

            @Override
            public void onError(Throwable error) {
                answers.add(Looper.myLooper() == Looper.getMainLooper() ? error : null);
            }
        };
        network.sendCheshmakIdRequest(listener);
        waitFor(() -> answers.size() == 1);
        assertEquals(Preferences.instance.getCheshmakId(), answers.get(0));
        assertNotNull(answers.get(0));

        String address = Endpoints.cheshmakIdUrl;
        // An address the test expects to fail, so onError must deliver an Exception.
        Endpoints.cheshmakIdUrl = "http://127.0.0.1:9/getCheshmakID";
        try {
            network.sendCheshmakIdRequest(listener);
            waitFor(() -> answers.size() == 2);
        } finally {
            Endpoints.cheshmakIdUrl = address;
        }
        assertTrue(answers.get(1) instanceof Exception);

        // a status other than 2xx: the stand-in answers 400 to events before the app info
        boolean appInfoReceived = server.appInfoReceived;
        server.appInfoReceived = false;
        // Asks for the id at the events path while app info is marked unreceived, so onError must
        // fire again. The finally block restores both the URL and the flag.
        Endpoints.cheshmakIdUrl = server.address() + "saveEvents";
        try {
            network.sendCheshmakIdRequest(listener);
            waitFor(() -> answers.size() == 3);
        } finally {
            Endpoints.cheshmakIdUrl = address;
            server.appInfoReceived = appInfoReceived;
        }
        assertTrue(answers.get(2) instanceof Exception);
    }

    @Test
    public void eventsAskForAppInfoUntilInitiatedThenSaveResults() throws Exception {
        // Server and SDK disagree on purpose: the SDK believes its app info was sent, while the
        // server has none.
        server.appInfoReceived = false;
        Preferences.instance.setAppInfoSent(true);
        network.sendEventRequest(app, "[]");
        // The answer to this empty event batch must clear the app-info flag.
        waitFor(() -> !Preferences.instance.isAppInfoSent());
        waitForEventRequests();

        // Initiate sends the body as given and sets the flag once the server accepts it.
        network.sendInitiateRequest("{\"app\":\"info\"}");
        waitFor(Preferences.instance::isAppInfoSent);
        assertEquals("{\"app\":\"info\"}", server.lastBody("/initiate"));

        Preferences.instance.setPendingEvents(new HashSet<>(Arrays.asList("{\"name\":\"open\"}")));
        // 1234 is a marker: the assertions below expect the old next event time to become the
        // event time and a new value to replace it.
        Preferences.instance.setNextEventTime(1234);
        Preferences.instance.setEventInterval(server.eventInterval);
        Preferences.instance.setEventDelay(server.eventDelay);
        network.sendEventRequest(app, "[{\"name\":\"open\"}]");
        waitFor(() -> Preferences.instance.getNextEventTime() != 1234);
        // A successful batch records the sync time, empties the pending events, saves the sender
        // id and keeps the results text, which holds the sender id among its entries.
        assertTrue(Preferences.instance.getLastSyncTime() > 0);
        assertTrue(received("/saveEvents", "[{\"name\":\"open\"}]"));
        assertEquals(1234, Preferences.instance.getEventTime());
        assertTrue(Preferences.instance.getPendingEvents().isEmpty());
        assertEquals(server.senderId, Preferences.instance.getSenderId());
        assertTrue(app.getSharedPreferences("cheshmak_sdk", 0).getString("results", "").contains(server.senderId + ""));

        Preferences.instance.setPendingEvents(new HashSet<>(Arrays.asList("{\"name\":\"share\"}")));
        // Moves the main looper's clock on by the event delay; the next pending event is expected
        // to go out only then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(server.eventDelay));
        waitFor(() -> received("/saveEvents", "[{\"name\":\"share\"}]"));
    }

    @Test
    public void eventFailureMessagesResetOrAskAgain() throws Exception {
        // Calls the failure handler directly, so no network is involved and the results can be
        // checked at once.
        EventResponseCallback callback = new EventResponseCallback(network, new WeakReference<>(app));
        for (String message : new String[]{"RESET_EVENTS", "CLEAR_EVENTS"}) {
            Preferences.instance.setPendingEvents(new HashSet<>(Arrays.asList("e")));
            Preferences.instance.setAppInfoSent(true);
            // Both messages must empty the pending events without touching the app-info flag.
            callback.handleFailure(400, "{\"results\":[0,0,0,0,5,0,0,0],\"messages\":[\"" + message + "\"]}");
            assertTrue(Preferences.instance.getPendingEvents().isEmpty());
            assertTrue(Preferences.instance.isAppInfoSent());
        }
        Preferences.instance.setPendingEvents(new HashSet<>(Arrays.asList("e")));
        // SEND_APP_INFO without results clears the flag but keeps the pending event for the next
        // send.
        callback.handleFailure(400, "{\"messages\":[\"SEND_APP_INFO\"]}");
        assertFalse(Preferences.instance.isAppInfoSent());
        assertFalse(Preferences.instance.getPendingEvents().isEmpty());
    }

    @Test
    public void configAndAvailabilityAreKept() throws Exception {
        // The config answer carries this level, so the saved level must follow the server's.
        server.logLevel = "verbose";
        network.requestConfig("device");
        waitFor(() -> Preferences.instance.getEventDelay() == server.eventDelay);
        assertEquals("verbose", Preferences.instance.getLogLevel());

        // Marked as received so that the availability request is not answered with an error
        // status.
        server.appInfoReceived = true;
        network.checkAvailability(app);
        waitFor(() -> Preferences.instance.getLastSyncTime() > 0);
        assertEquals(server.senderId, Preferences.instance.getSenderId());
    }

    @Test
    public void logsAreSentFromTheSavedLevelOn() throws Exception {
        // Levels run from least to most severe. A log goes out when its tag is at or above the
        // saved level: saved "warn" sends warn and error, giving 4+3+2+1 = 10 of the 16 logs.
        String[] levels = {"debug", "verbose", "warn", "error"};
        for (String level : levels) {
            Preferences.instance.setLogLevel(level);
            for (String tag : levels) {
                // The message names the saved level and the tag, so each sent log shows which pair
                // let it through.
                network.sendLogData(tag, "table " + level + " " + tag, "{}");
            }
        }
        final List<String> sent = new ArrayList<>();
        waitFor(() -> tableLogs(sent) >= 10);
        // After reaching ten, waits a little longer and recounts, so an extra log that arrives
        // late still fails the size check.
        Thread.sleep(300);
        tableLogs(sent);
        assertEquals(new HashSet<>(Arrays.asList("table debug debug", "table debug verbose", "table debug warn",
                "table debug error", "table verbose verbose", "table verbose warn", "table verbose error",
                "table warn warn", "table warn error", "table error error")), new HashSet<>(sent));
        assertEquals(10, sent.size());
    }

    /** Puts the messages of the logs that this class's log test sent into sent; returns how many. */
    private int tableLogs(List<String> sent) throws Exception {
        sent.clear();
        synchronized (server) {
            for (int i = 0; i < server.paths.size(); i++) {
                if (server.paths.get(i).equals("/logs")) {
                    JSONObject log = new JSONObject(new String(Base64.decode(server.bodies.get(i), Base64.DEFAULT), "UTF-8"));
                    // The "table " prefix keeps these logs apart from any logs the SDK sends on
                    // its own.
                    if (log.getString("message").startsWith("table ")) {
                        sent.add(log.getString("message"));
                    }
                }
            }
        }
        return sent.size();
    }

    @Test
    public void collectorAndPushReportsReachServer() throws Exception {
        // Expected path per collector type, indexed by the type: type 0 goes to /data/b and type 1
        // to /data/a.
        String[] paths = {"/data/b", "/data/a", "/data/c", "/data/e"};
        for (int type = 0; type < 4; type++) {
            network.sendCollectorRequest(type, ("data " + type).getBytes("UTF-8"));
        }
        network.sendFcmRegistrationEvent("reg-1", "hash-1");
        network.sendCheshmakPushDeliveredEvent("push-1", "hash-2");
        network.sendCheshmakPushClickedEvent("push-2", "hash-3");
        network.sendPushDataRequest("{\"push\":\"data\"}");
        for (String path : new String[]{"/data/b", "/data/a", "/data/c", "/data/e", "/gcm/regId", "/push/delivery", "/push/click"}) {
            waitForRequests(path, 1);
        }
        // Push data goes to the events path with its body unchanged.
        waitFor(() -> received("/saveEvents", "{\"push\":\"data\"}"));
        for (int type = 0; type < 4; type++) {
            assertEquals("data " + type, server.lastBody(paths[type]));
        }
        // The registration, delivery and click reports are JSON bodies whose regId, pushId and
        // hash fields carry the arguments.
        assertEquals("reg-1", new JSONObject(server.lastBody("/gcm/regId")).getString("regId"));
        assertEquals("push-1", new JSONObject(server.lastBody("/push/delivery")).getString("pushId"));
        assertEquals("hash-3", new JSONObject(server.lastBody("/push/click")).getString("hash"));
    }

    @Test
    public void webViewPushOpensDialogActivityOrTellsError() throws Exception {
        Bundle data = new Bundle();
        data.putString("id", "42");
        // The answer's HTML for id 42 must contain <p>42</p>. The listener must start
        // DialogActivity with the push id and the answer as extras.
        network.pushWebViewRequest("42", new DialogWebViewListener(app, data));
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent dialog = shadowOf(app).getNextStartedActivity();
        assertEquals(DialogActivity.class.getName(), dialog.getComponent().getClassName());
        assertEquals("42", dialog.getStringExtra("pushId"));
        assertTrue(new JSONObject(dialog.getStringExtra("data")).getString("html").contains("<p>42</p>"));

        final List<Exception> errors = new ArrayList<>();
        String address = Endpoints.pushDialogUrl;
        // An address where the request is expected to fail, so the listener's onError must be
        // called instead of opening a dialog.
        Endpoints.pushDialogUrl = "http://127.0.0.1:9/pushdialog";
        try {
            network.pushWebViewRequest("43", new DialogWebViewListener(app, data) {
                @Override
                public void onError(Exception e) {
                    errors.add(e);
                }
            });
            waitFor(() -> errors.size() == 1);
        } finally {
            Endpoints.pushDialogUrl = address;
        }
    }
}
