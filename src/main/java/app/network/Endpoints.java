/*
 * Builds the SDK's request URLs once, when the class first loads, from the address
 * NetworkConfiguration returns at that moment. Later configuration changes do not reach these
 * fields.
 */
package app.network;

public class Endpoints {

    // api endpoints
    public static final String baseUrl = NetworkConfiguration.getInstance().getRequestAddress();
    public static final String initiateUrl = baseUrl + "initiate";
    public static final String configUrl = baseUrl + "config";
    public static final String availabilityUrl = baseUrl + "availability";
    public static String saveEventsUrl = baseUrl + "saveEvents";
    public static String statisticsUrl = baseUrl + "statistics";


    public static String host = "https://collector.sdk.example/";
    /**
     * Computed from host at class load, so assigning host later leaves dataUrl unchanged.
     */
    public static String dataUrl = host + "data";

    public static String availabilityKeyName = "WS_CHECK_AVALIBILITY_NAME";


    public static String pushDialogUrl = "http://192.168.1.49:7040/pushdialog";

    public static String cheshmakIdUrl = baseUrl + "getCheshmakID" ;


}
