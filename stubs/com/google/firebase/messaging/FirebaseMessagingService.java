/*
 * Stand-in for Firebase Cloud Messaging's service (Google's push service, whose server no machine here
 * reaches, and whose served package lacks the members the app calls). A message delivered to it as an
 * intent with the action com.google.firebase.MESSAGING_EVENT is handed to onMessageReceived.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every intent with extras goes to onMessageReceived here, whatever its action; Firebase's
        // service sorts intents among its callbacks.
        if (intent != null && intent.getExtras() != null) {
            onMessageReceived(new RemoteMessage(intent.getExtras()));
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onDeletedMessages() {
    }

    public void onNewToken(String token) {
    }

    public void onMessageSent(String msgId) {
    }

    public void onSendError(String msgId, Exception exception) {
    }
}
