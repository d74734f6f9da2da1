/*
 * Calls PushRegistration.registerSavedAppId three times: with no sender id saved, with one saved,
 * and again after the saved token is cleared. The middle call must save an FCM token and send it
 * to the server as an event value. The last call must leave the token null and the FirebaseApp.b()
 * size at one.
 */
package app.push.fcm;

import static app.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.TestSupport;
import app.storage.Preferences;
import com.google.firebase.FirebaseApp;
import standin.CheshmakServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Apart from the other push tests, whose events register with FCM too: registration is once per process. */
@RunWith(RobolectricTestRunner.class)
public class FcmRegistrationTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void registersOnceUnderSavedSenderId() throws Exception {
        final CheshmakServer server = TestSupport.cheshmakServer();
        PushRegistration.registerSavedAppId(app);
        assertTrue(FirebaseApp.b().isEmpty());
        Preferences.instance.setSenderId(987654321L);
        PushRegistration.registerSavedAppId(app);
        final String token = Preferences.instance.getFcmToken();
        assertNotNull(token);
        assertEquals("CheshmakSDK", FirebaseApp.b().get(0).j);
        // Events are sent as JSON, so the token shows up in a recorded body as a "value" field;
        // the send is asynchronous, hence the wait.
        waitFor(() -> server.bodies.toString().contains("\"value\":\"" + token + "\""));

        Preferences.instance.setFcmToken(null);
        PushRegistration.registerSavedAppId(app);
        assertNull(Preferences.instance.getFcmToken());
        assertEquals(1, FirebaseApp.b().size());
    }
}
