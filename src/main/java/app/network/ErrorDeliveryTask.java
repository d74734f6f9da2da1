/*
 * Runnable posted to the main looper that passes an error to the owning callback's listener;
 * callers check that listener for null before posting.
 */
package app.network;

//delivery result to main thread
public class ErrorDeliveryTask implements Runnable {
    public final CheshmakIdCallback owner;
    public final Exception error;

    public ErrorDeliveryTask(CheshmakIdCallback owner, Exception error) {
        this.owner = owner;
        this.error = error;
    }

    @Override
    public void run() {
        owner.listener.onError(error);
    }
}
