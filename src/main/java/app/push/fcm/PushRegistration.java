/*
 * Registers the app with Firebase Cloud Messaging under a sender id and reports each new
 * registration token as an event. registerSavedAppId reads the id from Preferences and hands it to
 * registerWithFcm. registerWithFcm builds FirebaseOptions from that id, creates a FirebaseApp
 * named TAG only if none has that name yet, requests a token and passes it to handleToken.
 * handleToken logs suspicious tokens, ignores one equal to the stored token, and otherwise stores
 * the token and sends an fcm_register event. forwardMessageToGms separately sends a message's data
 * to Google Play services as an ordered broadcast.
 */
package app.push.fcm;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.storage.Preferences;
import app.logging.Logger;
import app.sdk.SdkUtils;
import app.sdk.core.base.modules.network.EventRequest;
import app.sdk.core.base.modules.network.EventSender;

import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONObject;

public class PushRegistration {



    /**
     * The FirebaseApp is created under this name, and registerWithFcm tests for an existing app by
     * comparing against it; it is not final, so changing it between calls lets another app be
     * created.
     */
    public static String TAG = "CheshmakSDK";


    public static void registerSavedAppId(Context context) {

        Long appId = Preferences.instance.getSenderId();
        // A stored id of zero counts as unset, so registration is skipped entirely.
        if (appId != 0) {

            registerWithFcm(context, appId);
        }
    }

    // Sends the message upstream through Google Play services.
    public static void forwardMessageToGms(Context context, RemoteMessage remoteMessage) {

        // An empty or missing 'google.to' value stops the send with IllegalArgumentException
        // before any intent is built.
        if (TextUtils.isEmpty(remoteMessage.a.getString("google.to"))) {

            throw new IllegalArgumentException("Missing 'to'");

        }

        Intent intent = new Intent("com.google.android.gcm.intent.SEND");

        Intent appIntent = new Intent();

        appIntent.setPackage("com.google.example.invalidpackage");

        // With request code 0 and no flags, repeated calls get back the matching PendingIntent for
        // appIntent instead of a new one.
        intent.putExtra("app", PendingIntent.getBroadcast(context, 0, appIntent, 0));

        intent.setPackage("com.google.android.gms");

        Map<String, String> map = remoteMessage.c();

        // The string map is wrapped in a JSONObject so SdkUtils.toBundle can turn it into intent
        // extras.
        JSONObject jsonObject = new JSONObject(map);

        intent.putExtras(SdkUtils.toBundle(jsonObject));

        // Only receivers holding the named permission get this ordered broadcast.
        context.sendOrderedBroadcast(intent, "com.google.android.gtalkservice.permission" +
                ".GTALK_SERVICE");
    }


    public static void registerWithFcm(Context context, Long appId) {

        String applicationId = String.valueOf(appId);


        Preconditions.a("OMIT_ID", "ApplicationId must be set.");

        Preconditions.a("OMIT_KEY", "ApiKey must be set.");

        // Only the id taken from appId changes between calls; every other option is a fixed string
        // or null.
        FirebaseOptions options = new FirebaseOptions("OMIT_ID", "OMIT_KEY", null, null, applicationId, null, null);

        // Only register if no Firebase app with this name exists yet.
        boolean appExists = false;

        for (FirebaseApp app : FirebaseApp.b()) {

            app.a();

            if (app.j.equals(TAG)) {
                appExists = true;

            }
        }


        // If an app named TAG already exists, no token is requested, so a later call with a
        // different appId changes nothing.
        if (!appExists) {


            FirebaseApp app = FirebaseApp.initializeApp(context, options, TAG);

            FirebaseInstanceId instance = FirebaseInstanceId.getInstance(app);


            try {

                String token = instance.a(String.valueOf(appId), "FCM");

                handleToken(context, token);


            } catch (IOException e) {

                // On IOException the stack trace is only printed and handleToken is not called, so
                // the stored token stays as it was.
                e.printStackTrace();

            }
        }
    }

    public static void handleToken(Context context, String token) {
        try {

            if (token == null) {

                WeakHashMap<String, String> data =
                        new WeakHashMap<String, String>();
                data.put("class", "PushRegistrationController");
                data.put("method", "onHandleIntent");


                Logger.log(
                        Logger.ERROR,
                        "FCM register, Invalid token received from FCM, token is null " +
                                ", token:" + token,
                        Logger.toJson(data)
                );

            } else if (token.length() < 100) {

                // Short tokens are only logged here and still go on to the comparison, storage and
                // sending below.
                WeakHashMap<String, String> data =
                        new WeakHashMap<String, String>();
                data.put("class", "CheshmakPushRegistration");
                data.put("method", "onHandleIntent");

                Logger.log(
                        Logger.ERROR,
                        "FCM register, Invalid token received from FCM" +
                                ", token length is less than 100 " +
                                ", token:" + token,
                        Logger.toJson(data));
            }

            boolean equal = token.equals(Preferences.instance.getFcmToken());

            // A match means this token was already stored, so the method returns without sending
            // or writing the debug log at the end.
            if (equal) {

                return;

            }


            // Saved only when the event is sent, so with no sink the same token is handled again
            // later.
            EventSender sink = SdkUtils.eventSender(context);
            if (sink != null) {

                // The token is saved before sending, so if send throws, a later call with the same
                // token returns early.
                Preferences.instance.setFcmToken(token);
                sink.send(new EventRequest("fcm_register", token, SdkUtils.eventTime()));
            }

        } catch (Exception e) {

            // Any exception above is logged with its message, and the return skips the debug log
            // below.
            WeakHashMap<String, String> data =
                    new WeakHashMap<String, String>();

            data.put("exception", e.getMessage());
            data.put("class", "PushRegistrationController");
            data.put("method", "PushRegistration");
            Logger.log(Logger.ERROR, "" +
                            "FCM Registration Token failed ",
                    Logger.toJson(data));
            return;
        }
        // Reached after a new token is handled, whether or not a sink existed; failures of this
        // debug log are swallowed.
        try {
            WeakHashMap<String, String> data =
                    new WeakHashMap<String, String>();
            data.put("class", "PushRegistrationController");
            data.put("method", "logTokenIsGenerated");
            Logger.log("debug",
                    "FCM Registration Token generated",
                    Logger.toJson(data));
        } catch (Exception e) {

        }
    }
}
