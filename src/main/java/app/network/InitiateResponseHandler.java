/*
 * Only a 2xx answer marks the app info as sent; a failed or errored request leaves the flag as it
 * was.
 */
package app.network;

import app.storage.Preferences;

/** The initiate request carries the app's info: once the server takes it, it counts as sent. */
public class InitiateResponseHandler implements NetworkRequest.ResponseCallback {
    @Override
    public void handleResponse(String response) {
        Preferences.instance.setAppInfoSent(true);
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
