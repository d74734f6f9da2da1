/*
 * Tests the push-facing screens and services. Dialog shows a pushed title, message, image and
 * button, and a few special titles instead open a store target and finish. MyService reads a JSON
 * payload from the extra me.cheshmak.data and either starts Dialog or views the link. MyFcmService
 * hands messages either to the push SDK or to a notification. The extra keys image, titr, matn,
 * link and btn are shared by all three paths.
 */
package com.example.jreader;

import static app.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import co.ronash.pushe.Pushe;
import com.example.jreader.util.MyFcmService;
import com.example.jreader.util.MyService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private Dialog open(String titr, String image, String link) {
        Intent intent = new Intent(app, Dialog.class).putExtra("image", image).putExtra("titr", titr)
                .putExtra("matn", "Message").putExtra("link", link).putExtra("btn", "Open");
        return Robolectric.buildActivity(Dialog.class, intent).setup().get();
    }

    @Test
    public void dialogShowsBannerMessageAndButtonAndSpecialTitlesOpenTarget() throws Exception {
        // The banner is a file URI of a bundled drawable, and the test waits because it loads
        // asynchronously.
        String banner = new File("src/main/res/drawable/bg1.png").toURI().toString();
        Dialog dialog = open("Title", banner, "https://example.org/");
        waitFor(() -> dialog.bannerImage.getDrawable() != null);
        assertEquals("Title", dialog.titleText.getText().toString());
        assertEquals("Message", dialog.descText.getText().toString());
        assertEquals("Open", dialog.actionButton.getText().toString());
        // Back does not close this dialog.
        dialog.onBackPressed();
        assertFalse(dialog.isFinishing());

        // Each row lists a special title, the expected action and the expected package. The image
        // value becomes the data URI. For "package" the link names the package, for the second
        // title the package is fixed, and for the third no package is set.
        String[][] targets = {{"package", Intent.ACTION_VIEW, "com.example.store"},
                {"nazarat_bazar", Intent.ACTION_EDIT, "com.farsitel.bazaar"}, {"bedoone_package", Intent.ACTION_VIEW, null}};
        for (String[] target : targets) {
            Dialog special = open(target[0], "market://details?id=x", "com.example.store");
            Intent opened = shadowOf(special).getNextStartedActivity();
            assertEquals(target[1], opened.getAction());
            assertEquals("market://details?id=x", opened.getDataString());
            assertEquals(target[2], opened.getPackage());
            assertTrue(special.isFinishing());
        }
    }

    private int startMyService(String data) {
        Intent intent = new Intent(app, MyService.class).putExtra("me.cheshmak.data", data);
        // onStartCommand is called directly with start id 1, and its return value is passed back
        // for checking.
        return Robolectric.buildService(MyService.class, intent).create().get().onStartCommand(intent, 0, 1);
    }

    @Test
    public void cheshmakPushOpensDialogOrFallsBack() {
        String json = "{\"image\":\"i\",\"titr\":\"t\",\"matn\":\"m\",\"link\":\"https://example.org/\",\"btn\":\"b\"}";
        // A full payload opens Dialog with NEW_TASK, which a start from a service context needs,
        // plus CLEAR_TOP, and copies each field into an extra.
        assertEquals(Service.START_NOT_STICKY, startMyService(json));
        Intent dialog = shadowOf(app).getNextStartedActivity();
        assertEquals(Dialog.class.getName(), dialog.getComponent().getClassName());
        assertEquals("m", dialog.getStringExtra("matn"));
        assertEquals("b", dialog.getStringExtra("btn"));
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, dialog.getFlags());

        // A payload that has only a link views that link instead.
        startMyService("{\"link\":\"https://example.org/\"}");
        Intent link = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://example.org/", link.getDataString());

        // System.out is captured to read the printed message and is restored in finally, so a
        // failed assertion does not leave output redirected.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        try {
            // Malformed JSON still returns START_NOT_STICKY, prints " link not found" and starts
            // no activity.
            assertEquals(Service.START_NOT_STICKY, startMyService("{not json"));
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString().contains(" link not found"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void fcmMessagesReachPusheOrNotification() {
        MyFcmService service = Robolectric.setupService(MyFcmService.class);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // A message carrying the "pushe" key goes to the SDK and posts no notification.
        Bundle own = new Bundle();
        own.putString("pushe", "{}");
        service.onMessageReceived(new RemoteMessage(own));
        assertEquals(0, shadowOf(manager).size());

        Bundle data = new Bundle();
        data.putString("titr", "Hello");
        data.putString("matn", "World");
        // The MESSAGING_EVENT intent path reaches the same handling as onMessageReceived and posts
        // a notification built from titr and matn.
        service.onStartCommand(new Intent("com.google.firebase.MESSAGING_EVENT").putExtras(data), 0, 1);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Hello", shadowOf(notification).getContentTitle().toString());
        assertEquals("World", shadowOf(notification).getContentText().toString());
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Dialog.class.getName(), opens.getComponent().getClassName());
        assertEquals("World", opens.getStringExtra("matn"));
        // A second message adds a second notification. The first notification's content intent
        // still carries "World", so later messages do not overwrite it.
        data.putString("matn", "Again");
        service.onMessageReceived(new RemoteMessage(data));
        assertEquals(2, shadowOf(manager).size());
        assertEquals("World", shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("matn"));

        // Token, sent and error callbacks must all reach the handler found through
        // Pushe.b(service).a.
        service.onNewToken("token-1");
        service.onMessageSent("m1");
        service.onSendError("m2", new Exception("lost"));
        Pushe.FcmHandler pushe = Pushe.b(service).a;
        assertEquals("token-1", pushe.token);
        assertEquals("m1", pushe.sentMessages.get(0));
        assertEquals("m2", pushe.failedMessages.get(0));
    }
}
