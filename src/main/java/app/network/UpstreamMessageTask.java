/*
 * Sends a push-tracking Bundle as an upstream message to the stored sender id, as a background
 * task. doInBackground flattens every Bundle value to a string, then adds the google.to address
 * and a message id taken from the hash entry. It wraps the result in a RemoteMessage and passes it
 * to PushRegistration.forwardMessageToGms. Forwarding errors are logged, and the task returns null
 * either way.
 */
package app.network;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import app.logging.Logger;
import app.push.fcm.PushRegistration;
import app.storage.Preferences;

public class UpstreamMessageTask extends AsyncTask<Void, Void, Void> {
    public Context context;
    public Bundle data;

    @Override
    public Void doInBackground(Void... ignored) {
        Map params = new HashMap();
        for (String key : data.keySet()) {
            // Values become strings by concatenation; for example, sdkVersionNumber 76 becomes
            // "76" and a null value becomes "null".
            params.put(key, data.get(key) + "");
        }

        String to = Preferences.instance.getSenderId() + "@gcm.googleapis.com";

        Bundle wrappedData = new Bundle();
        Map map = new android.util.ArrayMap<>();
        if (TextUtils.isEmpty(to)) {
            throw new IllegalArgumentException("Invalid to: " + to);
        } else {
            wrappedData.putString("google.to", to);
            wrappedData.putString("google.message_id", data.getString("hash"));
            map.clear();
            map.putAll(params);

            Bundle messageData = new Bundle();
            Set entries = map.entrySet();

            for (Object item : entries) {
                Map.Entry entry = (Map.Entry) item;
                messageData.putString((String) entry.getKey(), (String) entry.getValue());
            }

            // Merged last, so google.to and google.message_id override any entries of the same
            // name copied from the data.
            messageData.putAll(wrappedData);
            wrappedData.remove("from");
            RemoteMessage msg = new RemoteMessage(messageData);
            try {
                PushRegistration.forwardMessageToGms(context, msg);
            } catch (Exception ex) {
                try {//perform logging
                    ex.printStackTrace();
                    WeakHashMap<String, String> properties = new WeakHashMap<>();
                    properties.put("exception", ex.getMessage());
                    properties.put("class", "PushRegistrationController");
                    properties.put("method", "send");
                    Logger.log(Logger.ERROR, "UpstreamMessage:doInBackground error", Logger.toJson(properties));
                } catch (Throwable e) {
                }

            }

            return null;
        }
    }

    public UpstreamMessageTask(Bundle data,
                               Context context) {
        this.data = data;
        this.context = context;
    }
}
