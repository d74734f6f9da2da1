/*
 * Sends a reply when the submit view is clicked. A non-blank reply is packed into a JSON body with
 * the entered name, the text, the device's ANDROID_ID and the id_comment held in preferences, then
 * posted through the shared Volley queue. The name is saved to preferences and shown on screen
 * first, and a copy of the body without token_user is logged. The response and error listeners
 * both pass their outcome to a SubCommentResultHandler, which reaches the activity and nameInput
 * through this listener.
 */
package app.reader;

import android.content.SharedPreferences;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.comments.CommentApi;
import app.comments.AddSubCommentErrorListener;
import app.comments.AddSubCommentResponseListener;
import app.comments.PrefsHelper;
import app.network.MySingleton;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.example.jreader.SubCommentActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class SubCommentSubmitListener implements View.OnClickListener {
    public final SubCommentActivity activity;

    public final EditText commentInput;

    public final android.widget.EditText nameInput;

    public final PrefsHelper storage;

    public SubCommentSubmitListener(SubCommentActivity activity, EditText commentInput, EditText nameInput, PrefsHelper storage) {
        this.activity = activity;
        this.commentInput = commentInput;
        this.nameInput = nameInput;
        this.storage = storage;
    }

    @Override
    public void onClick(View v) {
        // Only whitespace counts as empty: "  " gets the toast, while " a " is sent with its
        // spaces kept, since the untrimmed text goes into the body.
        if (commentInput.getText().toString().trim().length() > 0) {
            // The device's ANDROID_ID is sent as token_user.
            String uuid = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
            // Built only to hand the listeners their api and to give the request queue its
            // context.
            CommentApi api = new CommentApi(activity, null);
            JSONObject commentContent = new JSONObject();
            try {
                // The name views come back before sending, undoing SubCommentShowEditListener even
                // if the request later fails.
                activity.nameText.setVisibility(View.VISIBLE);
                activity.editButton.setVisibility(View.VISIBLE);
                activity.nameText.setText("نام شما: " + nameInput.getText().toString());
                SharedPreferences.Editor editor = storage.prefs.edit();
                editor.putString("name_user", nameInput.getText().toString());
                // commit writes synchronously, so name_user is stored before the request is
                // queued; an empty name is stored as well.
                editor.commit();
                commentContent.put("name_user", nameInput.getText().toString());
                commentContent.put("content", commentInput.getText().toString());
                commentContent.put("token_user", uuid);
                // The id_comment held in preferences goes into the body; when none was stored, 0
                // is sent.
                commentContent.put("id_comment", storage.prefs.getInt("id_comment", 0));
                // the user token is left out of the log
                JSONObject loggedContent = new JSONObject(commentContent.toString());
                loggedContent.remove("token_user");
                Log.i(SubCommentActivity.TAG, "hpp56 : " + loggedContent);
                // The handler keeps this listener so the result callbacks can reach activity and
                // nameInput.
                SubCommentResultHandler handler = new SubCommentResultHandler(this);

                JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                        "http://comments.example/api/add/subcomment", commentContent,
                        new AddSubCommentResponseListener(api, handler),
                        new AddSubCommentErrorListener(api, handler));
                // 18000 ms timeout with one retry and Volley's default backoff multiplier.
                request.setRetryPolicy(
                        new DefaultRetryPolicy(
                                18000,
                                1,
                                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
                );
                // Queued on the shared singleton queue; the result arrives asynchronously after
                // onClick returns.
                MySingleton.getInstance(api.context).addToRequestQueue(request);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Blank reply: a long toast is shown and nothing is sent.
            Toast.makeText(activity, "ابتدا نظر خود را وارد کنید", Toast.LENGTH_LONG).show();
        }
    }
}
