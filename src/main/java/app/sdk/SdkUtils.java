/*
 * Turns the SDK server's answers into saved state and adds small helpers around it. Results and
 * sources go into the "cheshmak_sdk" preferences, which Preferences also reads; results are stored
 * as Arrays.toString text. registerSenderId saves the id before FCM registration, which reads it
 * back from Preferences, and setEventTimes derives the next event time from the interval. The
 * remaining methods convert between Bundle and JSONObject, run an AsyncTask on the shared pool,
 * and build an EventSender only when a context is given.
 */
package app.sdk;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import app.push.fcm.PushRegistration;
import app.storage.Preferences;
import app.sdk.core.base.modules.network.EventSender;

import org.json.JSONException;
import org.json.JSONObject;

/** Helpers of the bundled SDK code. */
public class SdkUtils {

    /** Results are usable when they reach index 7, the last one read. */
    public static boolean hasAllResults(long[] results) {
        // Eight or more entries pass: with results[0..7] the check sees length 8 > 7. A
        // seven-entry answer fails, and reading index 7 from it would throw.
        return results.length > 7;
    }

    /** Keeps the results the server answered. */
    public static void saveResults(Context context, long[] results) {
        // Stored as text such as "[12, 0, 5]", so readers must parse it back. apply() changes the
        // in-memory value at once and writes to disk in the background.
        context.getSharedPreferences("cheshmak_sdk", Context.MODE_PRIVATE).edit()
                .putString("results", Arrays.toString(results)).apply();
    }

    /** Keeps the sender id and registers with FCM under it. */
    public static void registerSenderId(Context context, Long senderId) {
        // Must run first, because registerSavedAppId reads the saved id rather than this argument.
        // A null senderId throws NullPointerException here when it is unboxed to long.
        Preferences.instance.setSenderId(senderId);
        PushRegistration.registerSavedAppId(context);
    }

    /** Whether there is a context to register with. */
    public static boolean hasContext(Context context) {
        return context != null;
    }

    /** Keeps the sources the server answered. */
    public static void saveSources(Context context, List<String> sources) {
        context.getSharedPreferences("cheshmak_sdk", Context.MODE_PRIVATE).edit()
                .putStringSet("sources", new HashSet<>(sources)).apply();
    }

    public static long currentTime() {
        return System.currentTimeMillis();
    }

    /**
     * Takes the event delay and interval the server answered (results 7 and 6) and sets the next
     * event time from the interval.
     */
    public static void setEventTimes(long eventDelay, long eventInterval) {
        Preferences.instance.setEventDelay(eventDelay);
        Preferences.instance.setEventInterval(eventInterval);
        // The delay is only saved here. The next event time is now plus the interval, e.g.
        // 1,000,000 + 60,000 gives 1,060,000 ms.
        Preferences.instance.setNextEventTime(currentTime() + eventInterval);
    }

    public static String utf8String(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public static void executeInParallel(AsyncTask<Void, Void, Void> task, Void[] params) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    public static JSONObject toJson(Bundle bundle) {
        JSONObject json = new JSONObject();
        for (String key : bundle.keySet()) {
            try {
                // JSONObject rejects some values, such as NaN or infinite numbers; these are
                // printed and skipped while the other keys still go in.
                json.put(key, bundle.get(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json;
    }

    public static Bundle toBundle(JSONObject json) {
        Bundle bundle = new Bundle();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // Every value is stored in its string form, so a number 3 comes back as "3" and types
            // do not survive a round trip through toJson.
            bundle.putString(key, json.optString(key));
        }
        return bundle;
    }

    /** The time of an event made now. */
    public static long eventTime() {
        return currentTime();
    }

    /** The event sink, when there is a context to send from. */
    public static EventSender eventSender(Context context) {
        return context == null ? null : new EventSender(context);
    }
}
