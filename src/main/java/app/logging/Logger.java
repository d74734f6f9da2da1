/*
 * Sends a log entry through the shared NetworkManager; toJson turns a property map into one JSON
 * object string for the json argument.
 */
package app.logging;

import java.util.Map;

import app.network.NetworkManager;

import org.json.JSONObject;

/** Remote log of the SDK: each entry goes to the log address through NetworkManager. */
public class Logger {
    public static final String ERROR = "error";

    public static String toJson(Map<String, String> properties) {
        return new JSONObject(properties).toString();
    }

    public static void log(String level, String message, String json) {
        NetworkManager.getInstance().sendLogData(level, message, json);
    }
}
