/*
 * Sends a new top-level comment when the submit view is clicked. A non-blank comment is packed
 * into a JSON body with the entered name, the comment text, the device's ANDROID_ID and the app
 * name, then posted through the shared Volley queue. The name is also saved to preferences and
 * shown on screen before the request goes out. The response and error listeners both pass their
 * outcome to a CommentResultHandler, which reaches back through this listener's activity and
 * nameInput fields.
 */
package app.reader;

import android.content.SharedPreferences;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.comments.CommentApi;
import app.comments.PrefsHelper;
import app.comments.AddCommentErrorListener;
import app.comments.AddCommentResponseListener;
import app.network.MySingleton;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.example.jreader.CommentActivity;

import com.example.jreader.R;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentSubmitListener implements View.OnClickListener {
    public final CommentActivity activity;

    public final EditText commentInput;

    public final EditText nameInput;

    public final PrefsHelper storage;

    public CommentSubmitListener(CommentActivity activity, EditText commentInput,
                                  EditText nameInput, PrefsHelper storage) {
        this.activity = activity;
        this.commentInput = commentInput;
        this.nameInput = nameInput;
        this.storage = storage;
    }

    @Override
    public void onClick(View v) {
        // Only whitespace counts as empty: "  " trims to length 0 and gets the toast, while " a "
        // is sent with its spaces kept, because the untrimmed text goes into the body.
        if (commentInput.getText().toString().trim().length() > 0) {
            // The device's ANDROID_ID is sent as token_user.
            String uuid = Settings.Secure.getString(activity.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
            // This CommentApi is built only to hand the listeners their api and to give the
            // request queue its context.
            CommentApi api = new CommentApi(activity, null);
            JSONObject commentContent = new JSONObject();
            try {
                // The name label and edit view come back before the request is sent, undoing
                // CommentShowEditListener even if the request later fails.
                activity.name.setVisibility(View.VISIBLE);
                activity.editName.setVisibility(View.VISIBLE);
                commentContent.put("name_user", nameInput.getText().toString());
                SharedPreferences.Editor editor = storage.prefs.edit();
                editor.putString("name_user", nameInput.getText().toString());
                // commit writes synchronously, so name_user is stored before the request is
                // queued; an empty name is stored as well, since nothing checks it here.
                editor.commit();
                activity.name.setText("نام شما: " + nameInput.getText().toString());
                commentContent.put("content", commentInput.getText().toString());
                commentContent.put("token_user", uuid);
                commentContent.put("app_name", activity.getResources().getString(R.string.app_name));
                // The handler keeps this listener so the result callbacks can reach activity and
                // nameInput.
                CommentResultHandler handler = new CommentResultHandler(this);
                AddCommentResponseListener listener = new AddCommentResponseListener(api, handler);
                AddCommentErrorListener errListener = new AddCommentErrorListener(api, handler);
                JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                        "http://comments.example/api/add/comment", commentContent,
                        listener, errListener);
                // 18000 ms timeout with one retry, using Volley's default backoff multiplier.
                request.setRetryPolicy(new DefaultRetryPolicy(18000, 1,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                // Queued on the shared singleton queue; the result arrives asynchronously after
                // onClick returns.
                MySingleton.getInstance(api.context).addToRequestQueue(request);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Blank comment: a long toast is shown and nothing is sent.
            Toast.makeText(this.activity, "ابتدا نظر خود را وارد کنید", Toast
                    .LENGTH_LONG).show();
        }
    }
}
