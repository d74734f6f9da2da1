/*
 * Stand-in for the Pushe push service (co.ronash.pushe), which no registry serves. It keeps only
 * what the app hands it: the context it was initialised with, the FCM token, and the ids of the
 * messages sent or failed. It delivers no pushes.
 */
package co.ronash.pushe;

import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Pushe {
    public static Context context;
    private static Pushe instance;

    public final FcmHandler a = new FcmHandler();

    public static void initialize(Context context, boolean showDialog) {
        Pushe.context = context.getApplicationContext();
    }

    public static synchronized Pushe b(Context context) {
        if (instance == null) {
            instance = new Pushe();
        }
        return instance;
    }

    /** Takes the FCM callbacks that MyFcmService hands on. */
    public static class FcmHandler {
        public String token;
        public final List<String> sentMessages = new ArrayList<>();
        public final List<String> failedMessages = new ArrayList<>();

        /** A message is Pushe's own when its data carries the "pushe" key; only those stop here. */
        public boolean a(RemoteMessage message) {
            Map<String, String> data = message.c();
            return data.containsKey("pushe");
        }

        public void a(String token) {
            this.token = token;
        }

        public void b(String messageId) {
            sentMessages.add(messageId);
        }

        public void a(String messageId, Exception e) {
            failedMessages.add(messageId);
        }
    }
}
