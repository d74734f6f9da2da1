/*
 * Builds and fires every NetworkRequest the SDK sends: id, event, initiate, config, availability,
 * log, collector, registration and push-tracking calls. Each method picks a URL from Endpoints or
 * NetworkConfiguration and serializes its payload. A response callback is attached only where the
 * reply is used: CheshmakIdCallback, EventResponseCallback, InitiateResponseHandler,
 * ConfigResponseHandler or WebViewPushCallback. Google push events instead go as upstream messages
 * through UpstreamMessageTask. Callers use one shared instance obtained from getInstance.
 */
package app.network;

import android.content.Context;
import android.os.Bundle;
import android.util.Base64;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import app.logging.Logger;
import app.push.webview.WebViewListener;
import app.sdk.SdkUtils;
import app.storage.Preferences;
import me.cheshmak.android.sdk.core.Cheshmak;
import me.cheshmak.android.sdk.core.network.CheshmakIDResponseListener;

import org.json.JSONObject;

public class NetworkManager {

    public static NetworkManager instance;

    static {
        // Reading a non-constant static field of Endpoints forces that class to initialize, which
        // fixes all its URLs from the configuration as it stands when NetworkManager loads.
        String statisticsUrl = Endpoints.statisticsUrl;
    }

    public static NetworkManager getInstance() {

        // Checks once without the lock for the common case and again inside it, so two threads
        // racing on first use still create only one instance.
        if (instance == null) {
            synchronized (NetworkManager.class) {
                if (instance == null) {
                    instance = new NetworkManager();
                }
            }
        }
        return instance;
    }

    public void sendCheshmakIdRequest(CheshmakIDResponseListener listener) {
        String url = Endpoints.cheshmakIdUrl;
        NetworkRequest request = new NetworkRequest(url, 1, "", null, "sendCheshmakIDRequest");
        // The callback keeps the listener and later calls it on the main thread with either the id
        // or an error.
        request.responseHandler = new CheshmakIdCallback(this, listener);
        request.execute();
    }

    public void sendEventRequest(Context context, String data) {
        // The Context is held weakly so a slow request does not keep it alive; the callback must
        // cope with get() returning null.
        WeakReference<Context> contextRef = new WeakReference<>(context);

        String url = Endpoints.saveEventsUrl;

        NetworkRequest request = new NetworkRequest(url, 0, data, null, "sendEventRequest");
        request.responseHandler = new EventResponseCallback(this, contextRef);
        request.execute();
    }

    public void sendInitiateRequest(String data) {
        String url = Endpoints.initiateUrl;
        HashMap<String, String> header = new HashMap<>();
        header.put("pakageName", Cheshmak.packageName);
        NetworkRequest request = new NetworkRequest(url, 0, data, header, "sendInitiateRequest");
        request.responseHandler = new InitiateResponseHandler();
        request.execute();
    }

    /**
     * Synchronized on this instance, so concurrent callers take turns building and starting their
     * requests.
     */
    public synchronized void requestConfig(String deviceId) {
        String url = Endpoints.configUrl;

        NetworkRequest request = new NetworkRequest(url, 1, "", null, "getConfigRequest");
        request.responseHandler = new ConfigResponseHandler();

        request.execute();
    }

    public void checkAvailability(Context context) {
        WeakReference<Context> contextRef = new WeakReference<>(context);
        String url = Endpoints.availabilityUrl;
        NetworkRequest request = new NetworkRequest(url, 1, "", null, "checkAvailability");
        // Reuses EventResponseCallback, so an availability reply updates results, pending events
        // and event times the same way an event upload does.
        request.responseHandler = new EventResponseCallback(this, contextRef);
        request.execute();
    }

    public void sendLogData(String tag, String message, String type) {
        try {
            boolean check = false;
            // Each stored level accepts a tag at its own rank or a later one in the order debug,
            // verbose, warn, Logger.ERROR; for example, stored "warn" with tag "verbose" leaves
            // check false and nothing is sent. An unrecognized level sends nothing. A null level,
            // or a null tag under a known level, throws and is swallowed below.
            switch (Preferences.instance.getLogLevel()) {
                case "debug":
                    check = tag.equalsIgnoreCase("debug") || tag.equalsIgnoreCase("verbose") || tag.equalsIgnoreCase("warn") || tag.equalsIgnoreCase(Logger.ERROR);
                    break;
                case "verbose":
                    check = tag.equalsIgnoreCase("verbose") || tag.equalsIgnoreCase("warn")
                            || tag.equalsIgnoreCase(Logger.ERROR);
                    break;
                case "warn":
                    check = tag.equalsIgnoreCase("warn") || tag.equalsIgnoreCase(Logger.ERROR);
                    break;
                case "error":
                    check = tag.equalsIgnoreCase(Logger.ERROR);
                    break;
            }

            if (check) {
                JSONObject body = new JSONObject();
                body.put("level", tag);
                body.put("message", message);
                body.put("metadata", type);
                Map<String, String> header = new HashMap<>();
                header.put("Content-Encoding", "gzip");
                header.put("eflag", "yes");

                String url = NetworkConfiguration.getInstance().getLogUrl();

                // The JSON text is UTF-8 encoded, then Base64 encoded without line breaks, then
                // turned back into a string for the request body.
                NetworkRequest requestLog = new NetworkRequest(url, 0,
                        SdkUtils.utf8String(Base64.encode(body.toString().getBytes("UTF-8"), Base64.NO_WRAP)), header, "sendLogData");

                requestLog.execute();
            }
        } catch (Exception ex) {
        }

    }

    /**
     * Sends compressed collector data; the type selects the path under the data url
     * (0 = /b, 1 = /a, 2 = /c, 3 = /e, anything else = empty url).
     */
    public void sendCollectorRequest(int type, byte[] data) {

        // Even for an unmapped type, the request below is still built and executed.
        String url = "";

        switch (type) {
            case 0:
                url += Endpoints.dataUrl
                        + "/b";
                break;
            case 1:
                url += Endpoints.dataUrl
                        + "/a";
                break;
            case 2:
                url += Endpoints.dataUrl
                        + "/c";
                break;
            case 3:
                url += Endpoints.dataUrl
                        + "/e";
                break;
        }


        Map<String, String> header = new HashMap<>();
        // cldt carries the current time from SdkUtils as a decimal string. No response handler is
        // attached, so the reply is not processed here.
        header.put("cldt", SdkUtils.currentTime() + "");
        header.put("Content-Encoding", "gzip");
        header.put("eflag", "yes");

        NetworkRequest request = new NetworkRequest(url, 0, data, header, "sendCollectorRequest");
        request.execute();
    }

    /**
     * inject FCM Registration id event to cheshmak
     *
     * @param fcmRegistrationId
     * @param token
     */
    public void sendFcmRegistrationEvent(String fcmRegistrationId, String token) {
        try {
            // The address is read from NetworkConfiguration at call time, unlike the Endpoints
            // fields fixed at class load, so a changed address applies here.
            String url = NetworkConfiguration.getInstance().getRequestAddress() +
                    "gcm/regId";

            // JSONObject.put can throw JSONException, which is why the payload is built inside the
            // try and logged in the catch.
            JSONObject params = new JSONObject();
            params.put("regId", fcmRegistrationId);
            params.put("hash", token);
            params.put("time", System.currentTimeMillis());

            NetworkRequest request = new NetworkRequest(url, 0, params.toString(), null, "sendFCMRegistrationIDGeneratedAndSetEvent");
            request.execute();
        } catch (Exception ex) {
            ex.printStackTrace();
            WeakHashMap<String, String> properties = new WeakHashMap<>();
            properties.put("exception", ex.getMessage());
            properties.put("class", "NetworkManager");
            properties.put("method", "sendFCMRegistrationIDGeneratedAndSetEvent");
            Logger.log(Logger.ERROR, "sendFCMRegistrationIDGeneratedAndSetEvent error", Logger.toJson(properties));
        }
    }

    /**
     * inject  push delivery event to cheshmak
     *
     * @param pushID
     * @param token
     */
    public void sendCheshmakPushDeliveredEvent(String pushID, String token) {
        try {
            String url = NetworkConfiguration.getInstance().getRequestAddress() +
                    "push/delivery";

            long time = System.currentTimeMillis();

            JSONObject params = new JSONObject();
            params.put("pushId", pushID);
            params.put("hash", token);
            params.put("time", time);

            NetworkRequest request = new NetworkRequest(url, 0, params.toString(), null, "sendCheshmakPushDeliveredEvent");
            request.execute();
        } catch (Exception ex) {
            ex.printStackTrace();
            WeakHashMap<String, String> properties = new WeakHashMap<>();
            properties.put("exception", ex.getMessage());
            properties.put("class", "NetworkManager");
            properties.put("method", "sendCheshmakPushDeliveredEvent");
            Logger.log(Logger.ERROR, "sendCheshmakPushDeliveredEvent error", Logger.toJson(properties));

        }

    }

    /**
     * inject push click event to cheshmak
     *
     * @param pushID
     * @param token
     */
    public void sendCheshmakPushClickedEvent(String pushID, String token) {
        try {
            // Same shape as the delivery event, differing only in the path and the request name.
            String url = NetworkConfiguration.getInstance().getRequestAddress() +
                    "push/click";

            long time = System.currentTimeMillis();

            JSONObject params = new JSONObject();
            params.put("pushId", pushID);
            params.put("hash", token);
            params.put("time", time);

            NetworkRequest request = new NetworkRequest(url, 0, params.toString(), null, "sendCheshmakPushClickedEvent");
            request.execute();
        } catch (Exception ex) {
            ex.printStackTrace();
            WeakHashMap<String, String> properties = new WeakHashMap<>();
            properties.put("exception", ex.getMessage());
            properties.put("class", "NetworkManager");
            properties.put("method", "sendCheshmakPushClickedEvent");
            Logger.log(Logger.ERROR, "sendCheshmakPushClickedEvent error", Logger.toJson(properties));
        }

    }

    public void sendPushDataRequest(String message) {
        // Posts to the same saveEvents URL as sendEventRequest but without EventResponseCallback,
        // so the reply neither clears pending events nor updates event times.
        String url = Endpoints.saveEventsUrl;

        NetworkRequest request = new NetworkRequest(url, 0, message, null, "sendPushDataRequest");
        request.execute();

    }

    public void pushWebViewRequest(String reqId, WebViewListener listener) {

        // reqId becomes the last path segment; for example, "42" gives pushDialogUrl + "/42".
        String url = Endpoints.pushDialogUrl +
                "/" + reqId;

        NetworkRequest request = new NetworkRequest(url, 1, "", null, "pushWebViewRequest");
        request.responseHandler = new WebViewPushCallback(this, listener);
        request.execute();
    }


    public void sendGooglePushClickedEvent(String pushID, String token) {
        long time = System.currentTimeMillis();

        // UpstreamMessageTask later turns these Bundle values into strings, and it reuses hash as
        // the upstream message id.
        Bundle params = new Bundle();
        params.putString("pushId", pushID);
        params.putString("hash", token);
        params.putString("type", "click");
        params.putString("deviceId", Preferences.instance.getDeviceId());
        params.putString("appKey", Preferences.instance.getAppKey());
        params.putInt("sdkVersionNumber", 76);
        params.putLong("time", time);
        // Hands the send to UpstreamMessageTask through SdkUtils.executeInParallel, using the
        // application context held by Cheshmak.
        SdkUtils.executeInParallel(
                new UpstreamMessageTask(params, Cheshmak.applicationContext), new Void[0]);

    }

    public void sendGooglePushDeliveredEvent(String pushID, String token) {
        // Same payload as the click event but with type delivery. Any exception while building it
        // or starting the task is swallowed without logging.
        try {
            long time = System.currentTimeMillis();

            Bundle params = new Bundle();
            params.putString("pushId", pushID);
            params.putString("hash", token);
            params.putString("type", "delivery");
            params.putString("deviceId", Preferences.instance.getDeviceId());
            params.putString("appKey", Preferences.instance.getAppKey());
            params.putInt("sdkVersionNumber", 76);
            params.putLong("time", time);
            SdkUtils.executeInParallel(
                    new UpstreamMessageTask(params, Cheshmak.applicationContext), new Void[0]);
        } catch (Exception ex) {
        }

    }


}
