package app.comments;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

public class ArchiveDeleteResultListener implements CommentApi.ArchiveDeleteCallback {

    private final DeleteConfirmListener deleteConfirmListener;

        public ArchiveDeleteResultListener(DeleteConfirmListener deleteConfirmListener) {
            this.deleteConfirmListener = deleteConfirmListener;
        }

        public void onArchiveDeleteResult(int status) {
            if (status == 1) {
                Toast.makeText(SubCommentAdapter.getContext(deleteConfirmListener.comment.adapter), "نظر شما حذف شد", Toast.LENGTH_SHORT).show();
                ((Activity)SubCommentAdapter.getContext(deleteConfirmListener.comment.adapter)).finish();
                ((Activity)SubCommentAdapter.getContext(deleteConfirmListener.comment.adapter)).overridePendingTransition(0, 0);
                Intent i = ((Activity)SubCommentAdapter.getContext(deleteConfirmListener.comment.adapter)).getIntent();
                ((Activity)SubCommentAdapter.getContext(deleteConfirmListener.comment.adapter)).startActivity(i);
                ((Activity)SubCommentAdapter.getContext(deleteConfirmListener.comment.adapter)).overridePendingTransition(0, 0);
            } else {
                Toast.makeText(SubCommentAdapter.getContext(deleteConfirmListener.comment.adapter), "دوباره امتحان کنید", Toast.LENGTH_SHORT).show();
            }
        }
        }
