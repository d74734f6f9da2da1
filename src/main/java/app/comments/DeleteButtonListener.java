/*
 * Click handler for a row's delete icon that opens a confirmation dialog. The positive button gets
 * this listener so the delete request can reach its comment and adapter.
 */
package app.comments;

import android.app.AlertDialog;
import android.view.View;

public class DeleteButtonListener implements View.OnClickListener {
    public final Comment comment;
    public final CommentAdapter adapter;

    public DeleteButtonListener(CommentAdapter adapter, Comment comment) {
        this.adapter = adapter;
        this.comment = comment;
    }

    public void onClick(View v) {

        AlertDialog.Builder al = new AlertDialog.Builder(CommentAdapter.contextOf(adapter));
        al.setTitle("آیا میخواهید این نظر را حذف کنید");
        al.setPositiveButton("بله", new DeleteClickListener(this));
        al.setNegativeButton("خیر", new CancelClickListener(this));
        al.show();
    }
}
