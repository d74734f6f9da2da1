/*
 * Turns the HTML fetched by pushWebViewRequest into a dialog by storing it under html in the
 * message data and starting DialogActivity with that data as JSON. Transport errors reach the
 * listener; server failures are ignored.
 */
package app.network;

import android.content.Intent;

import app.push.webview.DialogWebViewListener;
import app.push.webview.WebViewListener;
import app.sdk.SdkUtils;
import me.cheshmak.android.sdk.advertise.DialogActivity;

public class WebViewPushCallback implements NetworkRequest.ResponseCallback {

    public final WebViewListener listener;

    @Override
    public void handleResponse(String response) {
        // The cast throws ClassCastException for any other listener type. The response also
        // changes the shared message data in place.
        DialogWebViewListener dialogListener = (DialogWebViewListener) listener;
        dialogListener.message.data.putString("html", response);
        Intent intent = new Intent(dialogListener.message.context, DialogActivity.class);
        intent.putExtra("pushId", dialogListener.message.data.getString("id"));
        intent.putExtra("data", SdkUtils.toJson(dialogListener.message.data).toString());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // NEW_TASK is required to start an activity from a non-Activity context, and CLEAR_TASK
        // only takes effect together with it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        dialogListener.message.context.startActivity(intent);
    }

    @Override
    public void handleFailure(int responseCode, String response) {
    }

    @Override
    public void handleError(Exception ex) {
        listener.onError(ex);
    }

    @Override
    public void onComplete() {
    }

    public WebViewPushCallback(NetworkManager networkManager, WebViewListener listener) {
        this.listener = listener;
    }
}
