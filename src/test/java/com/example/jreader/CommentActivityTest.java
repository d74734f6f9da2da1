/*
 * Drives CommentActivity against a local comment server that is started and stopped around each
 * test. The device's ANDROID_ID is fixed to "device-1" so that comments with that token_user count
 * as the user's own, and comments from "device-2" count as someone else's. open builds the
 * activity and waits for its progress bar to be gone, which these tests take as the end of
 * loading. item waits until a row exists and its time field is filled, because rows bind
 * asynchronously. The tests cover listing, adding, validation, deleting with confirm or cancel, a
 * failed delete, replying and back navigation.
 */
package com.example.jreader;

import static app.TestSupport.post;
import static app.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.comments.PrefsHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.CommentServer;

@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {
    private CommentServer server;

    @Before
    public void startServer() throws Exception {
        server = CommentServer.start();
        // This id decides ownership. The row from device-2 has its delete button GONE, while the
        // user's own row can be deleted.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private CommentActivity open() throws Exception {
        CommentActivity activity = Robolectric.buildActivity(CommentActivity.class).setup().get();
        waitFor(() -> activity.progressBar.getVisibility() == View.GONE);
        return activity;
    }

    /**
     * Both conditions are polled together. A row that is attached but not yet bound has an empty
     * time field.
     */
    private View item(CommentActivity activity, int position) throws Exception {
        waitFor(() -> activity.recyclerView.getChildCount() > position
                && ((TextView) activity.recyclerView.getChildAt(position).findViewById(R.id.comment_item_time)).length() > 0);
        return activity.recyclerView.getChildAt(position);
    }

    /**
     * The first field holds the comment text and the second holds the name, despite their ids.
     */
    private void submit(CommentActivity activity, String comment, String name) {
        ((EditText) activity.findViewById(R.id.comment_name_edit_text)).setText(comment);
        ((EditText) activity.findViewById(R.id.comment_name_edit_text2)).setText(name);
        activity.findViewById(R.id.comment_send).performClick();
    }

    @Test
    public void listsAddsDeletesAndReplies() throws Exception {
        // Against an empty server, the no-comment view is shown.
        assertEquals(View.VISIBLE, open().nocomment.getVisibility());
        // Adds a comment straight to the server as another device, so the next open lists it as
        // someone else's.
        post("http://comments.example/api/add/comment",
                "{\"name_user\":\"Sara\",\"content\":\"First\",\"token_user\":\"device-2\",\"app_name\":\"JReader\"}");
        CommentActivity activity = open();
        View other = item(activity, 0);
        assertEquals("Sara", ((TextView) other.findViewById(R.id.comment_item_user)).getText().toString());
        // The date is today's in yyyy/MM/dd form, with US-locale digits.
        assertEquals(new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(new Date()),
                ((TextView) other.findViewById(R.id.comment_item_time)).getText().toString());
        assertEquals(View.GONE, other.findViewById(R.id.comment_item_delete).getVisibility());

        // A successful add shows a confirmation dialog, puts the name into the name label and
        // PrefsHelper, and appends the comment as the second row with the own-comment background
        // colour.
        submit(activity, "Mine", "Ali");
        waitFor(() -> ShadowAlertDialog.getLatestDialog() != null);
        assertEquals("نظر شما ثبت شد", shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString());
        assertEquals("نام شما: Ali", activity.name.getText().toString());
        assertEquals("Ali", new PrefsHelper(activity).getUserName());
        View mine = item(activity, 1);
        assertEquals("Mine", ((TextView) mine.findViewById(R.id.comment_item_content)).getText().toString());
        assertEquals(activity.getResources().getColor(R.color.background_nazar),
                ((ColorDrawable) mine.findViewById(R.id.background_nazar).getBackground()).getColor());
        // Tapping the edit-name control brings back the name field.
        activity.editName.performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.comment_name_edit_text2).getVisibility());

        // A confirmed delete shows a toast, finishes the activity and starts a new
        // CommentActivity. The reload then holds only the other device's comment.
        mine.findViewById(R.id.comment_item_delete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "نظر شما حذف شد".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(activity.isFinishing());
        assertEquals(CommentActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        CommentActivity reloaded = open();
        item(reloaded, 0);
        assertEquals(1, reloaded.adapter.getItemCount());

        // The reply button stores the comment's id (1, the first comment added) and its author
        // under the reply keys, then opens SubCommentActivity.
        item(reloaded, 0).findViewById(R.id.comment_item_text_answer).performClick();
        PrefsHelper prefs = new PrefsHelper(reloaded);
        assertEquals(1, prefs.prefs.getInt("id_comment", 0));
        assertEquals("Sara", prefs.prefs.getString("name_user_answered", ""));
        Intent reply = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SubCommentActivity.class.getName(), reply.getComponent().getClassName());
        reloaded.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(reloaded).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void addAndDeleteErrorsAreTold() throws Exception {
        CommentActivity activity = open();
        // A blank comment is rejected at once with no network step, so its toast is checked
        // without waiting. A missing name is checked after a wait.
        submit(activity, " ", "Ali");
        assertEquals("ابتدا نظر خود را وارد کنید", ShadowToast.getTextOfLatestToast());
        submit(activity, "Mine", "");
        waitFor(() -> "ابتدا نام خود را وارد کنید".equals(ShadowToast.getTextOfLatestToast()));

        submit(activity, "Mine", "Ali");
        View mine = item(activity, 0);
        mine.findViewById(R.id.comment_item_delete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals(1, open().adapter.getItemCount());
        // After this request to the delete endpoint, confirming the delete again ends with the
        // retry toast instead of the success toast.
        post("http://comments-server.example/api/delete/comment", "{\"id_comment\":1,\"status\":2}");
        mine.findViewById(R.id.comment_item_delete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "دوباره امتحان کنید".equals(ShadowToast.getTextOfLatestToast()));
    }
}
