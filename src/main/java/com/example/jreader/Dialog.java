/*
 * Acts on a message delivered as intent extras. When the "titr" extra is one of three known
 * values, it hands the "image" extra to another activity as a URI and closes at once. Any other
 * title makes it show a banner dialog built from the "image", "titr", "matn" and "btn" extras.
 * OpenLink later opens the "link" extra in a browser-style VIEW intent. All extras are read once
 * into fields in onCreate and reused by both paths.
 */
package com.example.jreader;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.image.loader.ImageLoader;

public class Dialog extends Activity
{
	public TextView titleText;
	public TextView descText;
	public ImageView bannerImage;
	public Button actionButton;
	public String imageUrl;
	public String titleExtra;
	public String messageExtra;
	public String buttonText;
	public String linkUrl;
	public RelativeLayout rootLayout;
	public Typeface typeface;

	/**
	 * Back is ignored, so this screen closes only through the finish calls below.
	 */
	@Override
	public void onBackPressed()
	{
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dialog);
		this.rootLayout = (RelativeLayout) findViewById(R.id.rrrr);
		this.titleText = (TextView) findViewById(R.id.tvTitlePush);
		this.descText = (TextView) findViewById(R.id.tvDescPush);
		this.bannerImage = (ImageView) findViewById(R.id.ivBanerPush);
		this.actionButton = (Button) findViewById(R.id.btnClickPush);
		this.imageUrl = getIntent().getStringExtra("image");
		this.titleExtra = getIntent().getStringExtra("titr");
		this.messageExtra = getIntent().getStringExtra("matn");
		this.buttonText = getIntent().getStringExtra("btn");
		this.linkUrl = getIntent().getStringExtra("link");
		this.typeface = Typeface.createFromAsset(getAssets(), "font/sans.ttf");
		String str = this.titleExtra;
		int i = -1;
		// Picks among string values by hashCode first, then confirms each with equals. Any other
		// title, including one whose hash matches by chance, leaves i at -1 and falls to the
		// default.
		switch (str.hashCode())
		{
			case -807062458:
				if (str.equals("package"))
				{
					i = 0;
				}
				break;
			case -298116584:
				if (str.equals("nazarat_bazar"))
				{
					i = 1;
				}
				break;
			case 1709259423:
				if (str.equals("bedoone_package"))
				{
					i = 2;
				}
				break;
		}
		// Known title values open their target directly instead of showing the dialog
		Intent intent;
		switch (i)
		{
			// Here "image" is the data URI and "link" is reused as the package that must handle
			// it.
			case 0:
				this.rootLayout.setVisibility(View.GONE);
				intent = new Intent("android.intent.action.VIEW");
				intent.setData(Uri.parse(this.imageUrl));
				intent.setPackage(this.linkUrl);
				startActivity(intent);
				finish();
				return;
			case 1:
				this.rootLayout.setVisibility(View.GONE);
				// Sends an EDIT intent for the "image" URI to one fixed package.
				intent = new Intent("android.intent.action.EDIT");
				intent.setData(Uri.parse(this.imageUrl));
				intent.setPackage("com.farsitel.bazaar");
				startActivity(intent);
				finish();
				return;
			case 2:
				this.rootLayout.setVisibility(View.GONE);
				// With no package set, the system chooses which app handles the URI.
				intent = new Intent("android.intent.action.VIEW");
				intent.setData(Uri.parse(this.imageUrl));
				startActivity(intent);
				finish();
				return;
			default:
				this.rootLayout.setVisibility(View.VISIBLE);
				// The default case shows the dialog, loading the banner from the "image" URI into
				// bannerImage with no completion callback.
				ImageLoader.get(getApplicationContext()).load(Uri.parse(this.imageUrl)).into(this.bannerImage, null);
				this.titleText.setText(this.titleExtra);
				this.titleText.setTypeface(this.typeface);
				this.descText.setText(this.messageExtra);
				this.descText.setTypeface(this.typeface);
				// Lets long message text scroll inside its own view.
				this.descText.setMovementMethod(new ScrollingMovementMethod());
				this.actionButton.setText(this.buttonText);
				this.actionButton.setTypeface(this.typeface);
				return;
		}
	}

	/**
	 * Opens the "link" extra as a VIEW URI, then finishes and ends the whole process.
	 */
	public void OpenLink(View view)
	{
		startActivity(new Intent("android.intent.action.VIEW", Uri.parse(this.linkUrl)));
		finish();
		System.exit(0);
	}
}
