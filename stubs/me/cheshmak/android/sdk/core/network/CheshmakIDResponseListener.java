/* Stand-in for the Cheshmak SDK's listener of the Cheshmak id request (not served by any registry). */
package me.cheshmak.android.sdk.core.network;

public interface CheshmakIDResponseListener {
    void onCheshmakIdReceived(String cheshmakId);

    void onError(Throwable error);
}
