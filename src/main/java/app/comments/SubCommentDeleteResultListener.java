/*
 * Handles the result of deleting a reply. On status 1 it shows a toast and restarts the current
 * screen with its own intent; otherwise it shows a toast asking the user to try again.
 */
package app.comments;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

public class SubCommentDeleteResultListener implements CommentApi.SubCommentDeleteCallback {

    private final DeleteConfirmListener deleteConfirmListener;

        public SubCommentDeleteResultListener(DeleteConfirmListener deleteConfirmListener) {
            this.deleteConfirmListener = deleteConfirmListener;
        }

        public void onDeleteResult(int status) {
            // Only 1 counts as deleted; any other status, 0 included, takes the retry branch.
            if (status == 1) {
                Toast.makeText(SubCommentAdapter.getContext(deleteConfirmListener.clickListener.adapter), "نظر شما حذف شد", Toast.LENGTH_SHORT).show();
                ((Activity)SubCommentAdapter.getContext(deleteConfirmListener.clickListener.adapter)).finish();
                ((Activity)SubCommentAdapter.getContext(deleteConfirmListener.clickListener.adapter)).overridePendingTransition(0, 0);
                // The adapter's context must be an Activity for these casts. Finishing it and
                // starting its own intent, both without transitions, reloads the screen so the
                // deleted reply is gone.
                Intent i = ((Activity)SubCommentAdapter.getContext(deleteConfirmListener.clickListener.adapter)).getIntent();
                ((Activity)SubCommentAdapter.getContext(deleteConfirmListener.clickListener.adapter)).startActivity(i);
                ((Activity)SubCommentAdapter.getContext(deleteConfirmListener.clickListener.adapter)).overridePendingTransition(0, 0);
            } else {
                Toast.makeText(SubCommentAdapter.getContext(deleteConfirmListener.clickListener.adapter), "دوباره امتحان کنید", Toast.LENGTH_SHORT).show();
            }
        }
        }
