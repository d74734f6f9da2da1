/*
 * Helpers that the Robolectric tests share. waitFor polls a condition while running main-looper
 * work. cheshmakServer starts a single CheshmakServer and points the SDK's request, data and
 * push-dialog addresses at it. post sends a raw JSON POST and returns the answer text.
 */
package app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import app.network.Endpoints;
import app.network.NetworkConfiguration;
import standin.CheshmakServer;

/** Waits for background work; runs the SDK server stand-in once per test JVM. */
public class TestSupport {
    /**
     * Static, so every test class in the JVM shares one server; the synchronized getter keeps two
     * servers from starting.
     */
    private static CheshmakServer cheshmakServer;

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling first runs the callbacks posted to the main thread, where SDK answers arrive.
            // Without it, conditions set by those callbacks would never hold.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            // The condition is checked before the deadline, so a condition that becomes true at
            // the last poll still passes.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }

    /** The SDK server stand-in; the SDK's addresses point at it before Endpoints first loads. */
    public static synchronized CheshmakServer cheshmakServer() throws IOException {
        if (cheshmakServer == null) {
            cheshmakServer = new CheshmakServer();
            NetworkConfiguration.getInstance().requestAddress = cheshmakServer.address();
            Endpoints.dataUrl = cheshmakServer.address() + "data";
            Endpoints.pushDialogUrl = cheshmakServer.address() + "pushdialog";
        }
        return cheshmakServer;
    }

    /** Posts JSON as another device would, through the proxy that CommentServer.start() set. */
    public static String post(String url, String json) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        // A status of 400 or above makes getInputStream throw IOException instead of returning the
        // body.
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
