/*
 * Stand-in for the Cheshmak ad and analytics SDK's entry point (not served by any registry). It keeps
 * the context and the app key it is handed; the SDK's bundled network code (app.network) reads them.
 */
package me.cheshmak.android.sdk.core;

import android.content.Context;

import app.storage.Preferences;

public class Cheshmak {
    public static Context applicationContext;
    public static String packageName;

    public static void with(Context context) {
        applicationContext = context.getApplicationContext();
        packageName = context.getPackageName();
    }

    public static void a(String appKey) {
        Preferences.instance.setAppKey(appKey);
    }
}
