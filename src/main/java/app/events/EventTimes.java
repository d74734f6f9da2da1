/*
 * Stores when events were last sent, and gives the clock in milliseconds since the epoch.
 */
package app.events;

import app.storage.Preferences;

public class EventTimes {
    public static void saveSentTime(Long time) {
        Preferences.instance.setEventTime(time);
    }

    public static long currentTime() {
        return System.currentTimeMillis();
    }
}
