/*
 * Runnable posted to the main looper that hands a fetched id to the owning callback's listener; it
 * is only posted when that listener is non-null.
 */
package app.network;

// delivery result to main thread
public class CheshmakIdDeliveryTask implements Runnable {
    public final CheshmakIdCallback owner;
    public final String cheshmakId;

    public CheshmakIdDeliveryTask(CheshmakIdCallback owner, String cheshmakId) {
        this.owner = owner;
        this.cheshmakId = cheshmakId;
    }

    @Override
    public void run() {
        owner.listener.onCheshmakIdReceived(cheshmakId);
    }
}
