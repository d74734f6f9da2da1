/*
 * Shows one drawable full screen in a ZoomImageView with zoom up to 6x. It finishes on the
 * "close_all" broadcast through CoverFinishReceiver and returns to MainActivity on back.
 */
package com.example.jreader;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.WindowManager;

import app.reader.CoverFinishReceiver;
import app.reader.widget.ZoomImageView;

public class TasvirCover extends Activity  {
    public CoverFinishReceiver finishReceiver;

    @Override
    public void onBackPressed() {
     startActivity(new Intent(TasvirCover.this,MainActivity.class));
        overridePendingTransition(R.anim.move_to_right,R.anim.alpha2);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("close_all");
        finishReceiver = new CoverFinishReceiver(this);
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(finishReceiver,intentFilter);
        setContentView(R.layout.tasvir_cover);
        // Hides the status bar for this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ZoomImageView zoomImageView=new ZoomImageView(this);
        zoomImageView.setImageResource(R.drawable.bg1);
        zoomImageView.setMaxZoom(6.0F);
        // Replaces the tasvir_cover layout set above, so only the zoom view stays on screen.
        setContentView(zoomImageView);
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(finishReceiver);
        super.onDestroy();
    }



  }
