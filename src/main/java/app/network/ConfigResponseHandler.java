/*
 * Stores the three settings of a configuration answer in Preferences; failures, errors and
 * completion are all ignored.
 */
package app.network;

import app.storage.Preferences;

import org.json.JSONException;
import org.json.JSONObject;

/** Keeps the configuration the server answers: {"logLevel", "eventInterval", "eventDelay"}. */
public class ConfigResponseHandler implements NetworkRequest.ResponseCallback {
    @Override
    public void handleResponse(String response) {
        try {
            // The keys are stored in order. If one is missing or has the wrong type, the ones
            // before it are already saved and the rest keep their old values; with no
            // "eventDelay", for example, the log level and interval still change.
            JSONObject config = new JSONObject(response);
            Preferences.instance.setLogLevel(config.getString("logLevel"));
            Preferences.instance.setEventInterval(config.getLong("eventInterval"));
            Preferences.instance.setEventDelay(config.getLong("eventDelay"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleFailure(int responseCode, String response) {
    }

    @Override
    public void handleError(Exception error) {
    }

    @Override
    public void onComplete() {
    }
}
