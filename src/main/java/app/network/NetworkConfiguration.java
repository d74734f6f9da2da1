/*
 * Holds one shared, mutable server address, and builds the log address from it.
 */
package app.network;

/**
 * Where the SDK's servers are: requestAddress is the setting, read once when Endpoints loads, so a
 * run or test sets it first.
 */
public class NetworkConfiguration {
    private static final NetworkConfiguration instance = new NetworkConfiguration();

    public String requestAddress = "https://sdk.cheshmak.example/";

    public static NetworkConfiguration getInstance() {
        return instance;
    }

    public String getRequestAddress() {
        return requestAddress;
    }

    /** The address logs are posted to. */
    public String getLogUrl() {
        // The two parts are joined with no separator, so requestAddress must end in "/" for "logs"
        // to form a separate path segment.
        return requestAddress + "logs";
    }
}
