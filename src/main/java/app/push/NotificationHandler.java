/*
 * Builds an intent for Dialog that carries every data pair as a string extra, wraps it in a
 * pending intent, and posts a notification whose title and text come from the "titr" and "matn"
 * entries.
 */
package app.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.example.jreader.Dialog;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

/** Shows a push message as a notification that opens Dialog with the message's data. */
public class NotificationHandler {
    public static final String CHANNEL_ID = "push";

    public void handle(Context context, RemoteMessage message) {
        Map<String, String> data = message.c();
        Intent intent = new Intent(context, Dialog.class);
        for (Map.Entry<String, String> entry : data.entrySet()) {
            intent.putExtra(entry.getKey(), entry.getValue());
        }
        // NEW_TASK lets the activity start from a context that need not be an activity; CLEAR_TOP
        // brings an existing Dialog forward by removing the activities above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The data's hash is both the request code and the notification id. A message with the
        // same data replaces the earlier notification, and FLAG_UPDATE_CURRENT updates its
        // intent's extras; different data usually gives a separate notification.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, data.hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android O on, a notification needs a channel. Creating one with an existing id
            // adds no second channel, so this runs on every message.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Push",
                    NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        // A missing "titr" or "matn" entry leaves that part of the notification empty, and
        // setAutoCancel removes the notification once it is tapped.
        builder.setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(data.get("titr"))
                .setContentText(data.get("matn"))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        manager.notify(data.hashCode(), builder.build());
    }
}
