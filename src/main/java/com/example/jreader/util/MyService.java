/*
 * Started service that turns the JSON in its string extra into a Dialog activity carrying image,
 * title, text, link and button extras. If parsing or any field lookup fails, it tries instead to
 * open the "link" value with ACTION_VIEW. Each start stops itself with its own startId.
 */
package com.example.jreader.util;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;

import com.example.jreader.Dialog;

import org.json.JSONException;
import org.json.JSONObject;

public class MyService extends Service {
    public JSONObject root;
    public String linkStr;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // no data of an earlier start reaches the fallback
        root = null;
        try {

            Log.d("CHESHMAK_POPP", "SERVICE STARTED" + intent.getStringExtra("me.cheshmak.data"));


            // JSONObject throws JSONException when the extra is not valid JSON. getString throws
            // the same when any of the five keys is missing, and either case sends control to the
            // fallback.
            root = new JSONObject(intent.getStringExtra("me.cheshmak.data"));
            String imageStr = root.getString("image");
            String titrStr = root.getString("titr");
            String matnStr = root.getString("matn");
            String linkStr = root.getString("link");
            String btnStr = root.getString("btn");
            Intent i=new Intent(getApplicationContext(), Dialog.class)
                    .putExtra("image", imageStr)
                    .putExtra("titr", titrStr)
                    .putExtra("matn", matnStr)
                    .putExtra("link", linkStr)
                    .putExtra("btn", btnStr);
            // NEW_TASK is required to start an activity from a service context. CLEAR_TOP removes
            // any activities above an existing Dialog in that task.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);


        } catch (JSONException e) {
            // fall back to opening the link directly
            try {
                // Stores the link in the field. If the extra never parsed, root is still null from
                // the reset above, this line throws, and control ends in the inner catch with only
                // a console message.
                linkStr = root.getString("link").toString();

                String link = "" + linkStr;
                Intent openUrlIntent = new Intent(Intent.ACTION_VIEW);
                openUrlIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                openUrlIntent.setData(Uri.parse(link));
                // Started from the application context, which is why the NEW_TASK flag is added
                // above.
                this.getApplication().startActivity(openUrlIntent);
            } catch (Exception e2) {
                try {
                    System.out.println(" link not found");
                } catch (Exception ex) {
                    Log.e("MYAPP", "unexpected JSON exception", ex);
                }
            }
        }
        // The work is done: the service stops, and is not restarted if it is killed.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent arg0) {
        throw null;
    }
}
