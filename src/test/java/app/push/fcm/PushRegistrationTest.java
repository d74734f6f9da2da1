/*
 * Tests token handling and upstream forwarding in PushRegistration against a local test server
 * that records each request's path and body in two parallel lists. The received helper walks those
 * lists in order and flattens the JSON items sent to one path into a list of a single field's
 * values. Uploads happen in the background, so each test polls with waitFor until the expected
 * value shows up. The forwarding checks read the broadcast intents that Robolectric records on the
 * application.
 */
package app.push.fcm;

import static app.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.TestSupport;
import app.network.NetworkManager;
import app.storage.Preferences;
import com.google.firebase.messaging.RemoteMessage;
import standin.CheshmakServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushRegistrationTest {
    /**
     * Preferences and the broadcast shadows all work against this one Robolectric application.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private CheshmakServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.cheshmakServer();
    }

    /**
     * Returns the values in request order. A path with no requests gives an empty list, and an
     * item without the key adds "", because optString is used.
     */
    private List<String> received(String path, String key) throws JSONException {
        List<String> values = new ArrayList<>();
        // Paths and bodies are paired by index, so both lists are read while holding the server's
        // monitor.
        synchronized (server) {
            for (int i = 0; i < server.paths.size(); i++) {
                if (!server.paths.get(i).equals(path)) {
                    continue;
                }
                String body = server.bodies.get(i);
                if (path.equals("/logs")) {
                    // Flag 0 is Base64.DEFAULT. The decoded text is wrapped in brackets so that
                    // comma-joined objects parse as one array. For example, {a},{b} becomes
                    // [{a},{b}].
                    body = "[" + new String(android.util.Base64.decode(body, 0)) + "]";
                }
                JSONArray items = new JSONArray(body);
                for (int j = 0; j < items.length(); j++) {
                    values.add(items.getJSONObject(j).optString(key));
                }
            }
        }
        return values;
    }

    @Test
    public void handleTokenKeepsNewTokensAndLogsBadOnes() throws Exception {
        // A 120-character token of 't', which is over the 100-character limit that makes a log
        // entry further down.
        final String token = new String(new char[120]).replace('\0', 't');
        // the server's sender id is saved already, so its answers start no registration that replaces the token
        Preferences.instance.setSenderId(server.senderId);
        PushRegistration.handleToken(app, token);
        assertEquals(token, Preferences.instance.getFcmToken());
        waitFor(() -> received("/saveEvents", "value").contains(token));
        PushRegistration.handleToken(app, token);
        // The pause gives any duplicate upload time to arrive before the count must still be
        // exactly one.
        Thread.sleep(300);
        assertEquals(1, Collections.frequency(received("/saveEvents", "value"), token));
        // with no context there is no event sink; the token is sent when it comes again
        final String later = token.replace('t', 'u');
        PushRegistration.handleToken(null, later);
        PushRegistration.handleToken(app, later);
        waitFor(() -> received("/saveEvents", "value").contains(later));

        // A 5-character token is still saved and sent, and it is also logged under the length
        // rule.
        PushRegistration.handleToken(app, "short");
        assertEquals("short", Preferences.instance.getFcmToken());
        waitFor(() -> received("/saveEvents", "value").contains("short"));
        // The list is turned into a string so the check matches the log text wherever it sits
        // within a message.
        waitFor(() -> received("/logs", "message").toString().contains("token length is less than 100 , token:short"));

        // A null token is logged as a failure, and the stored token stays "short".
        PushRegistration.handleToken(app, null);
        waitFor(() -> received("/logs", "message").contains("FCM Registration Token failed "));
        assertTrue(received("/logs", "message").toString().contains("token is null"));
        assertEquals("short", Preferences.instance.getFcmToken());
    }

    @Test
    public void forwardsUpstreamMessagesToGms() {
        // A message whose bundle has no entries must make the call throw IllegalArgumentException.
        // fail() is reached only if it does not throw.
        try {
            PushRegistration.forwardMessageToGms(app, new RemoteMessage(new Bundle()));
            fail();
        } catch (IllegalArgumentException expected) {
        }
        Bundle data = new Bundle();
        data.putString("google.to", "1@gcm.googleapis.com");
        data.putString("k", "v");
        // A message with a destination is broadcast, so the newest recorded broadcast is the one
        // checked, and each bundle entry shows up as an extra of the same name.
        PushRegistration.forwardMessageToGms(app, new RemoteMessage(data));
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent intent = sent.get(sent.size() - 1);
        assertEquals("com.google.android.gcm.intent.SEND", intent.getAction());
        assertEquals("com.google.android.gms", intent.getPackage());
        assertEquals("v", intent.getStringExtra("k"));
        assertEquals("1@gcm.googleapis.com", intent.getStringExtra("google.to"));
    }

    @Test
    public void googlePushEventsGoUpstream() throws Exception {
        Preferences.instance.setSenderId(555);
        NetworkManager.getInstance().sendGooglePushClickedEvent("p1", "hash-1");
        NetworkManager.getInstance().sendGooglePushDeliveredEvent("p2", "hash-2");
        final List<Intent> sent = new ArrayList<>();
        // waitFor re-runs this block, so sent is cleared each time and counts only the SEND
        // broadcasts in the current snapshot. The copy means the loop never walks the live list.
        waitFor(() -> {
            sent.clear();
            for (Intent intent : new ArrayList<>(shadowOf(app).getBroadcastIntents())) {
                if ("com.google.android.gcm.intent.SEND".equals(intent.getAction())) {
                    sent.add(intent);
                }
            }
            return sent.size() == 2;
        });
        for (Intent intent : sent) {
            assertEquals("555@gcm.googleapis.com", intent.getStringExtra("google.to"));
            String type = intent.getStringExtra("type");
            // The type extra tells the click from the delivery. The message id carries that
            // event's hash, and pushId carries its push id.
            assertEquals(type.equals("click") ? "hash-1" : "hash-2", intent.getStringExtra("google.message_id"));
            assertEquals(type.equals("click") ? "p1" : "p2", intent.getStringExtra("pushId"));
        }
    }
}
