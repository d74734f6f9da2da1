/*
 * Runs the home screen. onCreate registers a "close_all" receiver and starts Pushe. On first run
 * it copies the raw resource data1 into the app's databases folder as data1.txt. It then binds the
 * menu and reading buttons to listener objects that receive this activity, and schedules a
 * BlinkRunnable after 600 ms. Back first closes the menu panel if it is open, and only finishes
 * the activity when the panel is hidden. loadSummary reads the whole kholasematn.txt asset, and
 * getSummary reaches it through an activity reference.
 */
package com.example.jreader;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import co.ronash.pushe.Pushe;

import app.reader.MainAlertListener;
import app.reader.ui.MainDevListener;
import app.reader.MainSummaryDialogListener;
import app.reader.MainFinishReceiver;
import app.reader.MainGoCommentListener;
import app.reader.MainHideViewListener;
import app.reader.MainOpenCoverListener;
import app.reader.MainShowViewListener;
import app.reader.MainToCommentListener;
import app.reader.MainToCoverListener;
import app.reader.MainToReadListener;
import app.reader.MainToRomanListener;
import app.reader.BlinkRunnable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class MainActivity extends Activity
{
	public Button adiButton;
	public Button varaghiButton;
	public Button romanButton;
	public RelativeLayout menuButton;
	public AlertDialog dialog;
	public RelativeLayout menuLayout;
	public RelativeLayout rateTextLayout;
	public RelativeLayout summaryButton;
	public RelativeLayout devButton;
	public RelativeLayout coverButton;
	public RelativeLayout rateButton;
	public ImageView novelCover;
	public ImageView novelImage;
	public String summaryText;
	public Typeface typeface;
	public MainFinishReceiver mainReceiver;
	
	
	@Override
	public void onBackPressed()
	{
		// Checks the menu panel first: one Back hides it, a second Back closes the screen.
		if (this.menuLayout.getVisibility() == View.VISIBLE)
		{
			this.menuLayout.setVisibility(View.GONE);
		}
		else
		{
			MainActivity.this.finish();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("close_all");
		mainReceiver = new MainFinishReceiver(this);
		// Pushe is initialized before the receiver is registered and before any view work.
		Pushe.initialize(this, true);
		registerReceiver(mainReceiver, intentFilter);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
		}
		
		// Copy the bundled raw data file into the databases folder on first run
		InputStream inputStream = getResources().openRawResource(R.raw.data1);

		// The reader uses the platform default charset. readLine strips line endings and a '\n' is
		// appended to each, so "\r\n" becomes "\n" and a last line without an ending gains one.
		InputStreamReader in = new InputStreamReader(inputStream);
		BufferedReader buff = new BufferedReader(in);
		String line;
		StringBuilder text = new StringBuilder();
		try {
		    while (( line = buff.readLine()) != null) {
		        text.append(line);
		        text.append('\n');
		    }
		    buff.close();
		} catch (IOException e) {}
		final String tex = text.toString();
		// The path is built by hand under /data/data/<package>/databases. It must match folder
		// plus filename below, where "data"+1+".txt" gives "data1.txt".
		String path = "/data/data/"+getPackageName()+"/databases/data1.txt";
		File f = new File(path);
		// The copy runs only when the file is missing, so an existing copy is never replaced by a
		// newer raw resource.
		if(!f.exists()){
		String folder = "/data/data/"+getPackageName()+"/databases";
		String filename = "data"+1+".txt";
		File file = new File (folder, filename);
		// Creates the databases folder, which may not exist yet on a fresh install.
		file.getParentFile().mkdirs();
		// try-with-resources closes the stream even when write fails. getBytes encodes with the
		// default charset.
		try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
			fileOutputStream.write(tex.getBytes());
			} catch (FileNotFoundException e) {
			e.printStackTrace();
			} catch (IOException e) {
			e.printStackTrace();
			}
			}

		this.typeface = Typeface.createFromAsset(getAssets(), "font/sans.ttf");
		this.menuButton = (RelativeLayout) findViewById(R.id.btn_menu);
		this.menuLayout = (RelativeLayout) findViewById(R.id.rl_tog_menu);
		this.rateTextLayout = (RelativeLayout) findViewById(R.id.text_rate1);
		this.summaryButton = (RelativeLayout) findViewById(R.id.kholase_btn);
		this.coverButton = (RelativeLayout) findViewById(R.id.cover_btn);
		this.rateButton = (RelativeLayout) findViewById(R.id.rate_btn);
		this.devButton = (RelativeLayout) findViewById(R.id.dev_btn);
		this.novelCover = (ImageView) findViewById(R.id.bbbb2);
		this.novelImage = (ImageView) findViewById(R.id.image_novel);
		this.adiButton = (Button) findViewById(R.id.adi);
		this.varaghiButton = (Button) findViewById(R.id.varaghi);
		this.romanButton = (Button) findViewById(R.id.roman);
		this.adiButton.setTypeface(this.typeface);
		this.varaghiButton.setTypeface(this.typeface);
		this.romanButton.setTypeface(this.typeface);
		// Each view gets its own listener object built around this activity. The mapping is by
		// field, so changing a button means changing its line here.
		this.menuButton.setOnClickListener(new MainShowViewListener(this));
		this.menuLayout.setOnClickListener(new MainHideViewListener(this));
		this.rateTextLayout.setOnClickListener(new MainToCommentListener(this));
		this.rateButton.setOnClickListener(new MainGoCommentListener(this));
		this.novelImage.setOnClickListener(new MainToCoverListener(this));
		this.coverButton.setOnClickListener(new MainOpenCoverListener(this));
		this.adiButton.setOnClickListener(new MainToRomanListener(this));
		this.varaghiButton.setOnClickListener(new MainToReadListener(this));
		this.romanButton.setOnClickListener(new MainSummaryDialogListener(this));
		this.summaryButton.setOnClickListener(new MainAlertListener(this));
		this.devButton.setOnClickListener(new MainDevListener(this));
		Handler handler = new Handler();
		// The first blink runs 600 ms after creation on the main thread. The runnable is handed
		// the same handler.
		handler.postDelayed(new BlinkRunnable(this, handler), 600L);
	}

	@Override
	public void onDestroy()
	{
		unregisterReceiver(mainReceiver);
		super.onDestroy();
	}

	/**
	 * Static entry that gives the summary text to code holding only a MainActivity reference.
	 */
	public static String getSummary(MainActivity activity)
	{
		return activity.loadSummary();
	}

	public final String loadSummary()
	{
		String summary = "";
		try
		{
			InputStream ist = getAssets().open("kholasematn.txt");
			// Sizes the buffer from available() and fills it with a single read. It returns "" if
			// opening or reading throws.
			int size = ist.available();
			byte[] buffer = new byte[size];
			ist.read(buffer);
			ist.close();
			// Decodes the bytes with the platform default charset.
			summary = new String(buffer);
		} catch (IOException e)
		{
		}
		return summary;
	}
}
