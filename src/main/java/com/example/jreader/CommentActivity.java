/*
 * Shows the comment list for this app and a form for sending a new comment, and starts fetching
 * comments as soon as the screen is created. onCreate finds the views and registers a "close_all"
 * broadcast receiver, which onDestroy unregisters, so the two calls must stay paired. The click
 * listeners are handed this activity along with the inputs they need. loadComments wraps the app
 * name in a JSON array and passes it, with a CommentCallback, to a CommentApi that also holds the
 * progress bar.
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

import app.comments.CommentAdapter;
import app.comments.CommentApi;
import app.comments.PrefsHelper;
import app.reader.CommentCallback;
import app.reader.CommentFinishReceiver;
import app.reader.CommentShowEditListener;
import app.reader.CommentSubmitListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentActivity extends Activity
{

	public static final String logTag = CommentActivity.class.getName();

	/**
	 * These fields are public and set in onCreate; the listener, receiver and callback objects are
	 * each given this activity as a whole.
	 */
	public RecyclerView recyclerView;
	public CommentAdapter adapter;
	public JSONArray jsons;
	public JSONObject jsonObject;
	public ProgressBar progressBar;
	public CommentApi requestHandle;

	public TextView name;
	public TextView nocomment;

	public ImageView editName;
	public CommentFinishReceiver finishReceiver;

	@Override
	public void onBackPressed()
	{
		// Back reopens MainActivity with the extras "hallat" = 2 and "s1" = 1 instead of simply
		// closing. finish() then removes this screen from the stack.
		startActivity(new Intent(this, MainActivity.class).putExtra("hallat", 2).putExtra("s1", 1));
		overridePendingTransition(R.anim.move_to_right, R.anim.alpha2);
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment);

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("close_all");
		finishReceiver = new CommentFinishReceiver(this);
		registerReceiver(finishReceiver, intentFilter);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Keeps the soft keyboard hidden when the screen opens, even though it holds text inputs.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// setStatusBarColor only exists from API 21, so older devices keep the default bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(getResources().getColor(R.color.tog_up_select_color));
		}
		recyclerView = (RecyclerView) findViewById(R.id.recycler_comment);
		name = (TextView) findViewById(R.id.comment_name_text_title);
		editName = (ImageView) findViewById(R.id.comment_edit);
		PrefsHelper prefs = new PrefsHelper(this);
		nocomment = (TextView) findViewById(R.id.no_comment);
		progressBar = (ProgressBar) findViewById(R.id.progressbar_comment);
		// Must run after the progress bar lookup, because CommentApi takes that view.
		requestHandle = new CommentApi(this, progressBar);
		this.jsonObject = new JSONObject();
		this.jsons = new JSONArray();
		// Must come after jsonObject, jsons and requestHandle are assigned, or loadComments would
		// dereference null fields.
		loadComments();
		EditText commentText = (EditText) findViewById(R.id.comment_name_edit_text);
		ImageView submit = (ImageView) findViewById(R.id.comment_send);
		EditText nameText = (EditText) findViewById(R.id.comment_name_edit_text2);
		// Prefills the name input with the stored user name.
		nameText.setText(prefs.getUserName());
		submit.setOnClickListener(new CommentSubmitListener(this, commentText, nameText, prefs));
		// A saved user name replaces the name input with a title
		if (!"".equals(prefs.getUserName()))
		{
			this.name.setText("نام شما: " + prefs.getUserName());
			nameText.setVisibility(View.GONE);
		}
		this.editName.setOnClickListener(new CommentShowEditListener(this, nameText));
	}

	@Override
	public void onDestroy()
	{
		unregisterReceiver(finishReceiver);
		super.onDestroy();
	}

	public void loadComments()
	{
		try
		{
			// Each call puts "app_name" into the same object and appends that object to the same
			// array again.
			this.jsonObject.put("app_name", getResources().getString(R.string.app_name));
			this.jsons.put(this.jsonObject);
			Log.i(logTag, "hpp5 : " + this.jsons);
			this.requestHandle.requestComments(this.jsons, new CommentCallback(this));

		} catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
}
