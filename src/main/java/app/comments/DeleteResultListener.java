/*
 * Reacts to the delete request's outcome: a status of 1 counts as success, and any other value
 * shows a try-again toast. The adapter's Context is cast to Activity, so the adapter must have
 * been built with an Activity.
 */
package app.comments;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

public class DeleteResultListener implements CommentApi.DeleteCallback {
    private final DeleteClickListener deleteClickListener;

    public DeleteResultListener(DeleteClickListener deleteClickListener) {
        this.deleteClickListener = deleteClickListener;
    }

    public void onDeleteResult(int status) {
        if (status == 1) {
            // On success the activity finishes and restarts itself with its own Intent, with
            // transitions disabled, so the list reloads without the deleted comment.
            Toast.makeText(CommentAdapter.contextOf(deleteClickListener.deleteButtonListener.adapter), "نظر شما حذف شد", Toast.LENGTH_SHORT).show();
            ((Activity) CommentAdapter.contextOf(deleteClickListener.deleteButtonListener.adapter)).finish();
            ((Activity) CommentAdapter.contextOf(deleteClickListener.deleteButtonListener.adapter)).overridePendingTransition(0, 0);
            Intent i = ((Activity) CommentAdapter.contextOf(deleteClickListener.deleteButtonListener.adapter)).getIntent();
            ((Activity) CommentAdapter.contextOf(deleteClickListener.deleteButtonListener.adapter)).startActivity(i);
            ((Activity) CommentAdapter.contextOf(deleteClickListener.deleteButtonListener.adapter)).overridePendingTransition(0, 0);
        } else {
            Toast.makeText(CommentAdapter.contextOf(deleteClickListener.deleteButtonListener.adapter), "دوباره امتحان کنید", Toast.LENGTH_SHORT).show();
        }
    }
}
