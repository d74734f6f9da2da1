/*
 * Handles the reply to the id request sent by NetworkManager.sendCheshmakIdRequest. A successful
 * body is parsed into an id and stored in Preferences. The id is then handed to the caller's
 * listener on the main thread through CheshmakIdDeliveryTask. Server failures and transport errors
 * are logged and turned into an exception, which ErrorDeliveryTask delivers to the same listener
 * on the main thread. With a null listener, results are only stored or logged.
 */
package app.network;

import android.os.Handler;
import android.os.Looper;

import java.util.WeakHashMap;

import app.logging.Logger;
import app.storage.Preferences;
import me.cheshmak.android.sdk.core.network.CheshmakIDResponseListener;

public class CheshmakIdCallback implements NetworkRequest.ResponseCallback {

    public final CheshmakIDResponseListener listener;

    @Override
    public void handleResponse(String response) {
        try {
            // Parsing and storing happen before anything is posted, so when the listener runs the
            // id is already in Preferences. Any throw here skips the post and goes to the catch.
            String id = new IdResponse(response).id;
            Preferences.instance.setCheshmakId(id);
            //add to mainThread
            if (listener != null) {
                new Handler(Looper.getMainLooper()).post(new CheshmakIdDeliveryTask(this, id));
            }
        } catch (final Throwable th) {
            // Logging is wrapped on its own so that a failure while building or writing the log
            // entry cannot stop the listener from hearing about the error.
            try {
                WeakHashMap<String, String> properties = new WeakHashMap<>();
                properties.put("exception", th.getMessage());
                properties.put("class", "NetworkManager");
                properties.put("method", "sendCheshmakIDRequest:onResponse");
                Logger.log(Logger.ERROR, "sendCheshmakIDRequest is broken", Logger.toJson(properties));
            } catch (final Throwable all) {
            }

            final CheshmakIDResponseListener listener = this.listener;
            if (listener != null) {
                // Unlike the other paths, this error is delivered directly on the thread that
                // called handleResponse rather than posted to the main looper.
                listener.onError(th);
            }
        }
    }

    @Override
    public void handleFailure(int responseCode, String response) {
        WeakHashMap<String, String> properties = new WeakHashMap<>();
        properties.put("exception", response + " responseCode : " + responseCode);
        properties.put("class", "NetworkManager");
        properties.put("method", "sendCheshmakIDRequest:onFailResponse");
        Logger.log(Logger.ERROR, "sendCheshmakIDRequest faild", Logger.toJson(properties));
        if (listener != null) {
            // The exception text joins the body and the code; for example, body "Not Found" with
            // code 404 gives "Not Found responseCode : 404".
            new Handler(Looper.getMainLooper()).post(new ErrorDeliveryTask(this, new Exception(response + " responseCode : " + responseCode)));
        }
    }

    @Override
    public void handleError(Exception error) {
        error.printStackTrace();
        WeakHashMap<String, String> properties = new WeakHashMap<>();
        properties.put("exception", error.getMessage());
        properties.put("class", "NetworkManager");
        properties.put("method", "sendCheshmakIDRequest:OnError");
        Logger.log(Logger.ERROR, "sendCheshmakIDRequest faild", Logger.toJson(properties));
        //add to mainThread
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new ErrorDeliveryTask(this, error));
        }
    }

    @Override
    public void onComplete() {
    }

    public CheshmakIdCallback(NetworkManager networkManager, CheshmakIDResponseListener listener) {
        this.listener = listener;
    }


}
