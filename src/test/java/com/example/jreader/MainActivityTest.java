/*
 * Covers MainActivity: the SDK start and first-run copy of the book, opening and closing the menu,
 * back handling, the summary and credits dialogs, navigation to each screen and back, the cover
 * blink timer, and the close_all broadcast. open runs the full setup lifecycle on a fresh
 * activity, because several actions finish the activity they act on.
 */
package com.example.jreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import app.storage.Preferences;
import me.cheshmak.android.sdk.core.Cheshmak;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity open() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void appStartsSdkAndCopiesBookOnFirstRun() throws Exception {
        // Deleting the copied book and its folder makes open behave as a first run. The folder
        // delete succeeds only if the folder is empty.
        File book = new File("/data/data/com.example.jreader/databases/data1.txt");
        book.delete();
        book.getParentFile().delete();
        open();
        assertEquals(RuntimeEnvironment.getApplication(), Cheshmak.applicationContext);
        // The key handed to the SDK at startup ends up stored in Preferences.
        assertEquals("YOUR_CHESHMAK_APP_KEY", Preferences.instance.getAppKey());
        String raw = new String(Files.readAllBytes(new File("src/main/res/raw/data1.txt").toPath()), "UTF-8");
        // The copy must match the raw resource byte for byte, compared here as UTF-8 text.
        assertEquals(raw, new String(Files.readAllBytes(book.toPath()), "UTF-8"));
    }

    @Test
    public void menuShowsHidesAndBackHidesItThenFinishes() {
        MainActivity activity = open();
        activity.menuButton.performClick();
        assertEquals(View.VISIBLE, activity.menuLayout.getVisibility());
        activity.menuLayout.performClick();
        assertEquals(View.GONE, activity.menuLayout.getVisibility());
        activity.menuButton.performClick();
        // With the menu open, the first back only hides the menu. The second back finishes the
        // activity.
        activity.onBackPressed();
        assertEquals(View.GONE, activity.menuLayout.getVisibility());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void summaryAndCreditsDialogs() throws Exception {
        MainActivity activity = open();
        String summary = new String(Files.readAllBytes(new File("src/main/assets/kholasematn.txt").toPath()), "UTF-8");
        // Both buttons open the same dialog, titled as shown, with the asset file's text as its
        // message.
        for (View button : new View[]{activity.summaryButton, activity.romanButton}) {
            button.performClick();
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            assertEquals("خلاصه رمان", shadowOf(dialog).getTitle().toString());
            assertEquals(summary, shadowOf(dialog).getMessage().toString());
            Button ok = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);
            assertEquals("تایید", ok.getText().toString());
            ok.performClick();
            // Idling the main looper lets the dismissal run before isShowing is checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(dialog.isShowing());
        }
        activity.devButton.performClick();
        AlertDialog credits = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        String message = shadowOf(credits).getMessage().toString();
        // The credits message must include each of the three string resources.
        for (int id : new int[]{R.string.nevisande2, R.string.virastar2, R.string.tarah2}) {
            assertTrue(message.contains(activity.getString(id)));
        }
        credits.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(credits.isShowing());
    }

    @Test
    public void navigationOpensEachScreenAndBackReturns() {
        // Each route pairs a public field name, read by reflection, with the screen that the click
        // must start. getField finds only public fields.
        Object[][] routes = {{"adiButton", ScrollRoman.class}, {"varaghiButton", ReadActivity.class},
                {"coverButton", TasvirCover.class}, {"novelImage", TasvirCover.class},
                {"rateButton", CommentActivity.class}, {"rateTextLayout", CommentActivity.class}};
        for (Object[] route : routes) {
            // A fresh MainActivity is built each time, because every click finishes the one that
            // was clicked.
            MainActivity activity = open();
            try {
                ((View) MainActivity.class.getField((String) route[0]).get(activity)).performClick();
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(((Class<?>) route[1]).getName(), started.getComponent().getClassName());
            assertTrue(activity.isFinishing());
            // The started screen is built directly. Its back must start MainActivity again and
            // finish the screen.
            Activity screen = Robolectric.buildActivity((Class<? extends Activity>) route[1]).setup().get();
            screen.onBackPressed();
            assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void coverBlinksEvery600ms() {
        MainActivity activity = open();
        assertEquals(View.VISIBLE, activity.novelCover.getVisibility());
        // The looper clock decides the blink. The cover is visible at 0 ms, gone at 600 ms and
        // visible again at 1200 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(View.GONE, activity.novelCover.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(View.VISIBLE, activity.novelCover.getVisibility());
    }

    @Test
    public void closeAllFinishesEveryScreen() {
        Class<?>[] screens = {MainActivity.class, ScrollRoman.class, ReadActivity.class, TasvirCover.class,
                CommentActivity.class, SubCommentActivity.class};
        Activity[] opened = new Activity[screens.length];
        for (int i = 0; i < screens.length; i++) {
            opened[i] = Robolectric.buildActivity((Class<? extends Activity>) screens[i]).setup().get();
        }
        // One close_all broadcast must finish all six screens. Idling the looper delivers it to
        // their receivers.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("close_all"));
        shadowOf(Looper.getMainLooper()).idle();
        for (Activity activity : opened) {
            // The class name is the failure message, so a screen that ignores the broadcast is
            // named.
            assertTrue(activity.getClass().getSimpleName(), activity.isFinishing());
        }
    }
}
