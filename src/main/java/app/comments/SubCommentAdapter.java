/*
 * Binds a list of sub-comments to RecyclerView rows. Binding fills the name and text at once, then
 * starts an asynchronous request that turns the raw creation date into display text through a
 * SubCommentDateListener tied to the row. The device's Android ID, compared with a fixed ID and
 * with the comment's token, decides whether the delete icon shows and whether the row gets the
 * own-comment background. The static getters let other listeners in the package reach the holder
 * views and the adapter's context.
 */
package app.comments;

import android.content.Context;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.jreader.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SubCommentAdapter extends RecyclerView.Adapter {
    private static final String TAG = SubCommentAdapter.class.getName();

    public List<SubComment> comments;
    /**
     * Overwritten by every onCreateViewHolder call, so it holds the most recently inflated row,
     * not the row of any given position.
     */
    public View itemView;
    public Context context;

    public SubCommentAdapter(Context c, List<SubComment> comments) {
        context = c;
        this.comments = comments;
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        itemView = LayoutInflater.from(context).inflate(R.layout.layout_sub_comment_item, parent, false);
        return new SubCommentHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        SubCommentHolder commentHolder = (SubCommentHolder) vh;
        SubComment comment = comments.get(position);
        SubCommentHolder.getUserView(commentHolder).setText(comment.userName);
        SubCommentHolder.getContentView(commentHolder).setText(comment.content);
        // A new CommentApi and a new date request are made on every bind, including each rebind of
        // a recycled row.
        CommentApi commentApi = new CommentApi(this.context, null);
        JSONObject params = new JSONObject();
        try {
            // The raw created_at string is sent under the key "datee".
            params.put("datee", comment.createdAt);
            SubCommentDateListener dateListener = new SubCommentDateListener(this, commentHolder);
            // the time view keeps its newest request, so a late answer for an earlier row is dropped
            SubCommentHolder.getTimeView(commentHolder).setTag(dateListener);
            commentApi.requestDate(params, dateListener);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final ImageView delete = commentHolder.itemView.findViewById(R.id.sub_comment_item_delete);
        // The token it is compared with comes from token_user in the list answer.
        String id = Settings.Secure.getString(context.getContentResolver(), "android_id");
        // The admin device and the comment's author may delete it
        if (id.equals("ADMIN_DEVICE_ID") || comment.getToken().equals(id)) {
            delete.setVisibility(View.VISIBLE);
            delete.setOnClickListener(new DeleteCommentClickListener(this, comment));
        } else {
            // Hidden explicitly so a recycled row that showed the icon for another comment does
            // not keep it.
            delete.setVisibility(View.GONE);
        }
        if (comment.getToken().equals(id)) {
            SubCommentHolder.getBackgroundView(commentHolder).setBackgroundColor(context.getResources().getColor(R.color.background_nazar));
        } else {
            // Both branches must set the background because rows are recycled; without this else a
            // reused row would keep another comment's highlight.
            SubCommentHolder.getBackgroundView(commentHolder).setBackground(null);
        }
    }

    /**
     * Looks up the four child views once per inflated row so each bind can reuse them.
     */
    public static class SubCommentHolder extends RecyclerView.ViewHolder {
        public TextView contentView;
        public TextView userView;
        public TextView timeView;
        public LinearLayout backgroundView;

        public SubCommentHolder(View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.sub_comment_item_content);
            userView = itemView.findViewById(R.id.sub_comment_item_user);
            timeView = itemView.findViewById(R.id.sub_comment_item_time);
            backgroundView = itemView.findViewById(R.id.background_nazar);

        }

        public static TextView getUserView(SubCommentHolder subCommentHolder) {
            return subCommentHolder.userView;
        }

        public static TextView getContentView(SubCommentHolder subCommentHolder) {
            return subCommentHolder.contentView;
        }

        public static TextView getTimeView(SubCommentHolder subCommentHolder) {
            return subCommentHolder.timeView;
        }

        public static LinearLayout getBackgroundView(SubCommentHolder subCommentHolder) {
            return subCommentHolder.backgroundView;
        }
    }

    /**
     * Static accessor the delete listeners use to get a context for dialogs and requests.
     */
    public static Context getContext(SubCommentAdapter subCommentAdapter) {
        return subCommentAdapter.context;
    }

}
