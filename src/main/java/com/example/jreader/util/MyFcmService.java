/*
 * Firebase messaging service that passes each callback to the Pushe library. When the call at the
 * start of onMessageReceived returns true, the message stops there; otherwise
 * NotificationHandler.handle receives it.
 */
package com.example.jreader.util;

import co.ronash.pushe.Pushe;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.push.NotificationHandler;

public class MyFcmService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        if(Pushe.b(this).a.a(remoteMessage))
            return;
        new NotificationHandler().handle(this, remoteMessage);
    }
    @Override
    public void onDeletedMessages() {Pushe.b(this);}
    @Override
    public void onNewToken(String newToken) {
        Pushe.b(this).a.a(newToken);
    }
    @Override
    public void onMessageSent(String msgId) {Pushe.b(this).a.b(msgId);}
    @Override
    public void onSendError(String msgId, Exception exception) {Pushe.b(this).a.a(msgId, exception);}
}
