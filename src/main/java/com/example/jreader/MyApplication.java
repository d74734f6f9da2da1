/*
 * Sets up the Cheshmak SDK once per process, when the application starts and before any activity
 * runs.
 */
package com.example.jreader;

import android.app.Application;

import me.cheshmak.android.sdk.core.Cheshmak;

public class MyApplication extends Application
{

	@Override
	public void onCreate()
	{
		super.onCreate();
		Cheshmak.with(getApplicationContext());
		Cheshmak.a("YOUR_CHESHMAK_APP_KEY");
	}
}
