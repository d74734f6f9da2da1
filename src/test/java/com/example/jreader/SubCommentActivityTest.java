/*
 * Drives the reply screen end to end against the in-memory CommentServer, which the app reaches
 * through the proxy that CommentServer.start sets. Before each test, one comment by Sara and one
 * reply to it by Reza are posted under other device ids, and the reply screen is reached by
 * clicking answer on the comment list. The helpers open a screen and wait for its first load, wait
 * for a fully bound row, fill and send the form, and accept the add confirmation. Accepting that
 * confirmation finishes the screen, so every later check must open a new one. Server ids follow
 * insertion order, so Reza's reply is id 1 and the reply the tests add is id 2.
 */
package com.example.jreader;

import static app.TestSupport.post;
import static app.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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
public class SubCommentActivityTest {
    private CommentServer server;

    /**
     * Order matters: the server must be up before the posts, and ANDROID_ID is set to device-1
     * before any screen opens, so neither seeded author (device-2, device-3) matches this device
     * and their rows show no delete button.
     */
    @Before
    public void answerAComment() throws Exception {
        server = CommentServer.start();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        // Through the proxy these posts reach CommentServer.added, which stores Sara's comment as
        // id 1 with status 1; the reply then points at it with id_comment 1.
        post("http://comments.example/api/add/comment",
                "{\"name_user\":\"Sara\",\"content\":\"First\",\"token_user\":\"device-2\",\"app_name\":\"JReader\"}");
        post("http://comments.example/api/add/subcomment",
                "{\"name_user\":\"Reza\",\"content\":\"Agreed\",\"token_user\":\"device-3\",\"id_comment\":1}");
        CommentActivity comments = Robolectric.buildActivity(CommentActivity.class).setup().get();
        waitFor(() -> comments.recyclerView.getChildCount() > 0);
        comments.recyclerView.getChildAt(0).findViewById(R.id.comment_item_text_answer).performClick();
        // Only the class of the started intent is checked; open() later builds the reply screen by
        // itself, not from this intent.
        assertEquals(SubCommentActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private SubCommentActivity open() throws Exception {
        SubCommentActivity activity = Robolectric.buildActivity(SubCommentActivity.class).setup().get();
        waitFor(() -> activity.progressBar.getVisibility() == View.GONE);
        return activity;
    }

    private View item(SubCommentActivity activity, int position) throws Exception {
        // Waiting for the time text as well as the row count keeps a row from being read before
        // its binding is complete.
        waitFor(() -> activity.commentsList.getChildCount() > position
                && ((TextView) activity.commentsList.getChildAt(position).findViewById(R.id.sub_comment_item_time)).length() > 0);
        return activity.commentsList.getChildAt(position);
    }

    private void submit(SubCommentActivity activity, String reply, String name) {
        ((EditText) activity.findViewById(R.id.sub_comment_name_edit_text)).setText(reply);
        ((EditText) activity.findViewById(R.id.sub_comment_name_edit_text2)).setText(name);
        activity.findViewById(R.id.sub_comment_send).performClick();
    }

    /** The confirmation shows on the open screen, which restarts when it is closed. */
    private void confirmAdded(SubCommentActivity activity) throws Exception {
        waitFor(() -> ShadowAlertDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("نظر شما ثبت شد", shadowOf(dialog).getMessage().toString());
        // The screen must still be open while the dialog shows, and only the neutral button
        // finishes it.
        assertFalse(activity.isFinishing());
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        waitFor(activity::isFinishing);
    }

    @Test
    public void listsAddsAndDeletesReplies() throws Exception {
        SubCommentActivity activity = open();
        assertEquals("پاسخ به :  Sara", activity.titleText.getText().toString());
        View other = item(activity, 0);
        assertEquals("Agreed", ((TextView) other.findViewById(R.id.sub_comment_item_content)).getText().toString());
        assertEquals(View.GONE, other.findViewById(R.id.sub_comment_item_delete).getVisibility());

        submit(activity, "Me too", "Ali");
        confirmAdded(activity);
        assertEquals("نام شما: Ali", activity.nameText.getText().toString());
        assertEquals("Ali", new PrefsHelper(activity).getUserName());
        assertEquals(SubCommentActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The add finished the first screen, so checks go on in a fresh one. There the new reply
        // sits at position 1, after Reza's, because the server lists replies in insertion order.
        SubCommentActivity restarted = open();
        View mine = item(restarted, 1);
        assertEquals("Ali", ((TextView) mine.findViewById(R.id.sub_comment_item_user)).getText().toString());
        assertEquals(restarted.getResources().getColor(R.color.background_nazar),
                ((ColorDrawable) mine.findViewById(R.id.background_nazar).getBackground()).getColor());
        // the row bound again to another's reply loses the highlight
        RecyclerView.ViewHolder holder = restarted.commentsList.getChildViewHolder(mine);
        restarted.commentsList.getAdapter().onBindViewHolder(holder, 0);
        assertNull(mine.findViewById(R.id.background_nazar).getBackground());
        // Binding position 1 again puts the own reply back into this row, so the delete click
        // below targets reply id 2.
        restarted.commentsList.getAdapter().onBindViewHolder(holder, 1);
        mine.findViewById(R.id.sub_comment_item_delete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "نظر شما حذف شد".equals(ShadowToast.getTextOfLatestToast()));
        // A delete also finishes the screen, and a reopened screen must still bind Reza's reply at
        // position 0.
        assertTrue(restarted.isFinishing());
        item(open(), 0);
        restarted.onBackPressed();
        assertEquals(CommentActivity.class.getName(), shadowOf(restarted).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void addAndDeleteErrorsAreTold() throws Exception {
        SubCommentActivity activity = open();
        // An empty reply is refused synchronously, so this toast is read without waiting.
        submit(activity, "", "Ali");
        assertEquals("ابتدا نظر خود را وارد کنید", ShadowToast.getTextOfLatestToast());
        submit(activity, "Me too", "");
        waitFor(() -> "ابتدا نام خود را وارد کنید".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, open().findViewById(R.id.sub_comment_name_edit_text2).getVisibility());
        submit(activity, "Me too", "Ali");
        confirmAdded(activity);
        View mine = item(open(), 1);
        mine.findViewById(R.id.sub_comment_item_delete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // With reply 2 already marked deleted on the server, the app's delete request finds no
        // live item. CommentServer.deleted then answers response 0, and the app shows the retry
        // toast.
        post("http://comments.example/api/delete/subcomment", "{\"id_sub_comment\":2,\"status\":2}");
        mine.findViewById(R.id.sub_comment_item_delete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "دوباره امتحان کنید".equals(ShadowToast.getTextOfLatestToast()));
    }
}
