/*
 * Click handler on a sub-comment's delete icon that asks for confirmation first. It keeps the
 * adapter and the sub-comment so the confirm handler can reach the context and the comment id. Yes
 * leads to DeleteConfirmListener, no to CancelListener.
 */
package app.comments;

import android.app.AlertDialog;
import android.view.View;

public class DeleteCommentClickListener implements View.OnClickListener {
    public final SubCommentAdapter adapter;
    public final SubComment comment;

    public DeleteCommentClickListener(SubCommentAdapter adapter, SubComment comment) {
        this.adapter = adapter;
        this.comment = comment;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(SubCommentAdapter.getContext(adapter));
        dialog.setTitle("آیا میخواهید این نظر را حذف کنید");
        dialog.setPositiveButton("بله", new DeleteConfirmListener(this));
        dialog.setNegativeButton("خیر", new CancelListener(this));
        dialog.show();

    }


}
