/*
 * Binds a list of Comment objects into recycler rows inflated from layout_comment_item. Each bind
 * fills in the user and text at once, then fires an asynchronous date lookup through CommentApi
 * whose answer lands in a CommentDateListener. It also wires per-row delete and reply listeners.
 * Those listeners and the date callback reach back into the adapter through contextOf for the
 * Context, which must be an Activity for the delete path to reload the screen.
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

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentViewHolder> {
    private static final String TAG = CommentAdapter.class.getName();
    /**
     * Held by reference, not copied, so edits made by the list's owner are seen at the next count
     * or bind.
     */
    public final List<Comment> comments;
    private Context context;
    /**
     * Overwritten by every onCreateViewHolder call, so it holds only the most recently inflated
     * row.
     */
    private View itemView;

    public CommentAdapter(Context context, List<Comment> comments) {
        this.context = context;
        this.comments = comments;
    }

    @Override
    public int getItemCount() {
        return this.comments.size();
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        this.itemView = LayoutInflater.from(this.context).inflate(R.layout.layout_comment_item, viewGroup, false);
        return new CommentViewHolder(this.itemView);
    }

    @Override
    public void onBindViewHolder(CommentViewHolder holder, int position) {
        Comment comment = comments.get(position);
        CommentViewHolder.getUserView(holder).setText(comment.getUserName());
        CommentViewHolder.getContentView(holder).setText(comment.content);

        CommentApi commentApi = new CommentApi(context, null);

        // The comment's date is sent under the key datee, and the reply arrives later, possibly
        // after this holder has been rebound to another comment.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("datee", comment.date);

            CommentDateListener dateListener = new CommentDateListener(CommentAdapter.this, holder);
            // the time view keeps its newest request, so a late answer for an earlier row is dropped
            CommentViewHolder.getTimeView(holder).setTag(dateListener);
            commentApi.requestDate(jsonObject, dateListener);


        } catch (JSONException e) {
            // A failed put skips the lookup, leaving whatever text the recycled time view last
            // showed.
            e.printStackTrace();


        }

        // The device's ANDROID_ID is what comment user ids are compared against to decide
        // ownership.
        String androidId = Settings.Secure.getString(contextOf(CommentAdapter.this).getContentResolver(),
                Settings.Secure.ANDROID_ID);

        ImageView imageView = (ImageView) holder.itemView.findViewById(R.id.comment_item_delete);

        // The admin device may delete any comment; others only their own.
        if (androidId.equals("ADMIN_ANDROID_ID") || comment.getUserId().equals(androidId)) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setOnClickListener(new DeleteButtonListener(CommentAdapter.this, comment));
        } else {
            // GONE is set explicitly because a recycled holder may still show the icon from an
            // earlier owned comment.
            imageView.setVisibility(View.GONE);
        }

        // Own comments get the highlight color; the else branch clears it so a recycled row does
        // not keep an earlier highlight.
        if (comment.getUserId().equals(androidId)) {
            CommentViewHolder.getBackgroundView(holder).setBackgroundColor(contextOf(CommentAdapter.this).getResources().getColor(R.color.background_nazar));
        } else {
            CommentViewHolder.getBackgroundView(holder).setBackground(null);
        }

        PrefsHelper prefsHelper = new PrefsHelper(contextOf(this));

        TextView text_answer = (TextView) holder.itemView.findViewById(R.id.comment_item_text_answer);

        text_answer.setOnClickListener(new ReplyClickListener(this, prefsHelper, comment));

    }

    /**
     * Static accessor for the listener classes, which hold only the adapter, to reach the Context
     * it was built with.
     */
    public static Context contextOf(CommentAdapter commentAdapter) {
        return commentAdapter.context;
    }

    /**
     * Caches the four child views, looked up once per inflated row; backgroundView is the
     * container that gets the own-comment highlight.
     */
    public static class CommentViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout backgroundView;
        private TextView contentView;
        private TextView timeView;
        private TextView userView;

        public CommentViewHolder(View v) {
            super(v);
            this.contentView = (TextView) v.findViewById(R.id.comment_item_content);
            this.userView = (TextView) v.findViewById(R.id.comment_item_user);
            this.timeView = (TextView) v.findViewById(R.id.comment_item_time);
            this.backgroundView = (LinearLayout) v.findViewById(R.id.background_nazar);
        }

        public static TextView getUserView(CommentViewHolder holder) {
            return holder.userView;
        }

        public static TextView getContentView(CommentViewHolder holder) {
            return holder.contentView;
        }

        public static TextView getTimeView(CommentViewHolder holder) {
            return holder.timeView;
        }

        public static LinearLayout getBackgroundView(CommentViewHolder holder) {
            return holder.backgroundView;
        }
    }

}
