/*
 * Keeps the SDK's settings and sync state as single keys in the "cheshmak_sdk" preferences, the
 * same file SdkUtils writes results and sources into. There is one shared instance and nothing is
 * cached: every call reopens the file through Cheshmak.applicationContext. That field must
 * therefore be set before any call, or the call throws NullPointerException. Writes use apply(),
 * so the in-memory values change at once. Keys never set read as 0, null, false, or "error" for
 * the log level.
 */
package app.storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

import me.cheshmak.android.sdk.core.Cheshmak;

/**
 * The SDK's saved state, kept in the SharedPreferences of the context that Cheshmak was started
 * with.
 */
public class Preferences {
    public static final Preferences instance = new Preferences();

    public SharedPreferences prefs() {
        // The file name must match the one SdkUtils uses, or results, sources and these keys would
        // land in different files.
        return Cheshmak.applicationContext.getSharedPreferences("cheshmak_sdk", Context.MODE_PRIVATE);
    }

    public void setCheshmakId(String id) {
        prefs().edit().putString("cheshmak_id", id).apply();
    }

    public String getCheshmakId() {
        return prefs().getString("cheshmak_id", null);
    }

    public long getNextEventTime() {
        // Reads 0 until a time has been saved.
        return prefs().getLong("next_event_time", 0);
    }

    public void setNextEventTime(long time) {
        prefs().edit().putLong("next_event_time", time).apply();
    }

    public Set<String> getPendingEvents() {
        // Returns a copy, because the set that getStringSet hands back must not be changed.
        // Callers may edit the copy and store it with setPendingEvents.
        return new HashSet<>(prefs().getStringSet("pending_events", new HashSet<String>()));
    }

    public void setPendingEvents(Set<String> events) {
        prefs().edit().putStringSet("pending_events", events).apply();
    }

    public long getSenderId() {
        // Reads 0 until SdkUtils.registerSenderId saves an id, which it does before starting
        // registration.
        return prefs().getLong("sender_id", 0);
    }

    public void setSenderId(long senderId) {
        prefs().edit().putLong("sender_id", senderId).apply();
    }

    /** The registration id is the FCM token that PushRegistration keeps. */
    public String getRegistrationId() {
        return getFcmToken();
    }

    public String getFcmToken() {
        return prefs().getString("fcm_token", null);
    }

    public void setFcmToken(String token) {
        prefs().edit().putString("fcm_token", token).apply();
    }

    public long getEventInterval() {
        return prefs().getLong("event_interval", 0);
    }

    public void setEventInterval(long interval) {
        prefs().edit().putLong("event_interval", interval).apply();
    }

    public long getEventDelay() {
        return prefs().getLong("event_delay", 0);
    }

    public void setEventDelay(long delay) {
        prefs().edit().putLong("event_delay", delay).apply();
    }

    public long getLastSyncTime() {
        return prefs().getLong("last_sync_time", 0);
    }

    public void setLastSyncTime(long time) {
        prefs().edit().putLong("last_sync_time", time).apply();
    }

    public boolean isAppInfoSent() {
        return prefs().getBoolean("app_info_sent", false);
    }

    public void setAppInfoSent(boolean sent) {
        prefs().edit().putBoolean("app_info_sent", sent).apply();
    }

    public long getEventTime() {
        return prefs().getLong("event_time", 0);
    }

    public void setEventTime(long time) {
        prefs().edit().putLong("event_time", time).apply();
    }

    /** One of debug, verbose, warn and error; logs are sent from the error level on until told. */
    public String getLogLevel() {
        return prefs().getString("log_level", "error");
    }

    public void setLogLevel(String level) {
        prefs().edit().putString("log_level", level).apply();
    }

    public String getDeviceId() {
        return prefs().getString("device_id", null);
    }

    public String getAppKey() {
        return prefs().getString("app_key", null);
    }

    public void setAppKey(String appKey) {
        prefs().edit().putString("app_key", appKey).apply();
    }
}
