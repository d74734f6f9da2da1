/*
 * Stand-in for the Cheshmak SDK's push dialog (not served by any registry): shows the html page held
 * in the JSON of its "data" extra.
 */
package me.cheshmak.android.sdk.advertise;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

public class DialogActivity extends Activity {
    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);
        try {
            String html = new JSONObject(getIntent().getStringExtra("data")).optString("html");
            webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        } catch (JSONException e) {
            finish();
        }
    }
}
