/*
 * Shows the replies to one comment. It reads the comment id and the name of the user being
 * answered from PrefsHelper, posts the id to the comments server with Volley, and sets up the
 * title, the name field and the submit button. The JSON array reply goes to
 * SubCommentListResponseListener with a SubCommentCallback bound to this activity, and errors go
 * to SilentErrorListener. Both listeners get the CommentApi that was built with the progress bar.
 * A "close_all" broadcast reaches SubCommentFinishReceiver, registered in onCreate and
 * unregistered in onDestroy.
 */
package com.example.jreader;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.network.MySingleton;

import app.text.TextHelper;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonArrayRequest;
import app.reader.SubCommentFinishReceiver;
import app.reader.SubCommentCallback;
import app.reader.SubCommentSubmitListener;
import app.reader.SubCommentShowEditListener;
import app.comments.SubCommentListResponseListener;
import app.comments.SilentErrorListener;
import app.comments.CommentApi;
import app.comments.PrefsHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubCommentActivity extends Activity {

    public RecyclerView commentsList;
    public TextView titleText;
    public ImageView editButton;
    public ProgressBar progressBar;
    public TextView nameText;
    public SubCommentFinishReceiver subCommentFinish;
    public static final String TAG = SubCommentActivity.class.getName();


    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // instantiate content view
        setContentView(R.layout.activity_sub_comment);

        // instantiate broadcast receiver
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("close_all");
        subCommentFinish = new SubCommentFinishReceiver(SubCommentActivity.this);
        registerReceiver(subCommentFinish, intentFilter);

        // instantiate status bar & soft input
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(this.getResources().getColor(R.color.tog_up_select_color));
        }

        // instantiate preferences helper
        final PrefsHelper prefsHelper = new PrefsHelper(SubCommentActivity.this);

        // instantiate "title text view" && set
        titleText = (TextView) findViewById(R.id.sub_comment_title);
        // The title is a fixed prefix plus the stored "name_user_answered" value, or just the
        // prefix when that key is absent.
        titleText.setText(TextHelper.builder("پاسخ به :  ").append(prefsHelper.prefs.getString("name_user_answered", ""))
                .toString());

        // instantiate nameText
        nameText = (TextView) findViewById(R.id.comment_name_text_title);

        // instantiate editButton
        editButton = (ImageView) findViewById(R.id.comment_edit);

        // instantiate progress bar
        progressBar = (ProgressBar) findViewById(R.id.progressbar_sub_comment);

        // instantiate commentApi
        final CommentApi commentApi = new CommentApi(SubCommentActivity.this, progressBar);

        // instantiate "received sub comment request"
        JSONObject headerJSON = new JSONObject();
        // The request body is an array holding one object. For example, a stored id 42 sends
        // [{"id_comment":42}], and a missing id sends 0.
        JSONArray mainJSONArray = new JSONArray();
        try {
            headerJSON.put("id_comment", prefsHelper.prefs.getInt("id_comment", 0));
            mainJSONArray.put(headerJSON);
            Log.i(TAG,"hpp5 : " + mainJSONArray);

            // A POST whose reply is parsed as a JSON array. The listeners run later, after
            // onCreate has returned.
            Request<JSONArray> request = new JsonArrayRequest(Request.Method.POST, "http://comments.example/api/get/subcomments"
                    , mainJSONArray, new SubCommentListResponseListener(commentApi, new SubCommentCallback(SubCommentActivity.this)),
                    new SilentErrorListener(commentApi));

            // Each attempt may take up to 18000 ms before timing out. The retry count and backoff
            // multiplier are Volley's defaults.
            request.setRetryPolicy(new DefaultRetryPolicy(18000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            // add request into queue
            MySingleton.getInstance(commentApi.context).addToRequestQueue(request);
        } catch (JSONException e) {
            // If building the body fails, no request is sent, but the rest of the screen is still
            // set up below.
            e.printStackTrace();
        }

        // instantiate edit text name & submit button
        EditText editText = (EditText) findViewById(R.id.sub_comment_name_edit_text);
        final ImageView submitComment = (ImageView) findViewById(R.id.sub_comment_send);
        final EditText name = (EditText) findViewById(R.id.sub_comment_name_edit_text2);
        // Prefilled with the stored user name so the submit listener receives it without retyping.
        name.setText(prefsHelper.getUserName());

        submitComment.setOnClickListener(new SubCommentSubmitListener(SubCommentActivity.this,editText,name,prefsHelper));

        // Once a user name is stored, it is shown as text and the name field is hidden.
        // SubCommentShowEditListener gets that field.
        if (!"".equals(prefsHelper.getUserName())) {
            nameText.setText(TextHelper.builder("نام شما: ").append(prefsHelper.getUserName()).toString());
            name.setVisibility(View.GONE);
        }

        // set on click listener for edit button
        editButton.setOnClickListener(new SubCommentShowEditListener(SubCommentActivity.this,name));
    }


    @Override
    public void onDestroy() {
        unregisterReceiver(subCommentFinish);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // start new intent and move to comment activity
        startActivity(new Intent(SubCommentActivity.this, CommentActivity.class)
                .putExtra("hallat", 2)
                .putExtra("s1", 1));
        overridePendingTransition(R.anim.move_to_right,R.anim.alpha2);
        finish();
    }
}
