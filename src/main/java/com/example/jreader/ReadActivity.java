/*
 * Shows the book one page at a time and hands page turns and menus to a ReadTouchListener built
 * with this activity. onCreate sizes two full-screen bitmaps and their canvases in static fields
 * and reads the saved start offset. It then opens the book at that offset with PageFactory and
 * draws the first page into the bitmap that PageWidget displays. The static accessors let the
 * listener read and change the menu state. A receiver for "close_all" lives from onCreate to
 * onDestroy, and Back returns to MainActivity.
 */
package com.example.jreader;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import app.reader.ReadFinishReceiver;
import app.reader.ReadTouchListener;
import app.reader.page.PageFactory;
import app.reader.page.PageWidget;

import java.io.File;
import java.io.IOException;

/**
 * Page reader: the book, from the copy MainActivity makes in the databases folder, a page at a time.
 * ReadTouchListener turns the pages and shows the menus.
 */
public class ReadActivity extends Activity {
    /**
     * Static, so other classes can draw into these without a reference to the activity; each
     * onCreate replaces them.
     */
    public static Canvas curPageCanvas;
    public static Canvas nextPageCanvas;
    public static Bitmap curPageBitmap;
    public static Bitmap nextPageBitmap;
    public static int beginPos;
    /**
     * Kept so that others can save the reading position; nothing in this class writes or applies
     * through it.
     */
    public static SharedPreferences.Editor prefsEditor;
    /**
     * Prefix of the saved-position key: "data1" + "begin" gives "data1begin".
     */
    public static String bookKey = "data1";

    public int screenWidth;
    public int screenHeight;
    public PageWidget pageWidget;
    public PageFactory pageFactory;
    public PopupWindow menuPopup;
    public PopupWindow toolsPopup;
    public boolean menuShown;
    public boolean readingToolsShown;
    public boolean fromIcon;
    public ReadFinishReceiver finishReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.readactivity);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("close_all");
        finishReceiver = new ReadFinishReceiver(this);
        // Every registration here needs the unregister in onDestroy, or the receiver leaks along
        // with the activity.
        registerReceiver(finishReceiver, intentFilter);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        // At 4 bytes per pixel, a 1080×1920 screen takes about 8.3 MB per bitmap, and two are held
        // at once.
        curPageBitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
        nextPageBitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
        curPageCanvas = new Canvas(curPageBitmap);
        nextPageCanvas = new Canvas(nextPageBitmap);

        SharedPreferences prefs = getSharedPreferences("book", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // Reads 0 when nothing has been saved, so the book opens at its start.
        beginPos = prefs.getInt(bookKey + "begin", 0);

        pageWidget = new PageWidget(this, screenWidth, screenHeight);
        ((RelativeLayout) findViewById(R.id.readlayout)).addView(pageWidget);
        pageFactory = new PageFactory(screenWidth, screenHeight);
        // A failed open is only printed; updatePage still runs afterwards.
        try {
            pageFactory.openBook(new File("/data/data/" + getPackageName() + "/databases/data1.txt"), beginPos);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Must follow openBook so that the first page drawn starts at beginPos.
        pageFactory.updatePage(curPageCanvas);
        pageWidget.pageBitmap = curPageBitmap;
        pageWidget.nextBitmap = curPageBitmap;
        pageWidget.setOnTouchListener(new ReadTouchListener(this));

        // Both popups are built once here; showMenu and showReadingTools only show them.
        menuPopup = new PopupWindow(getLayoutInflater().inflate(R.layout.bookpop, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        toolsPopup = new PopupWindow(getLayoutInflater().inflate(R.layout.toolpop, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(finishReceiver);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, MainActivity.class));
        overridePendingTransition(R.anim.move_to_right, R.anim.alpha2);
        finish();
    }

    public static PageWidget getPageWidget(ReadActivity activity) {
        return activity.pageWidget;
    }

    public static PageFactory getPageFactory(ReadActivity activity) {
        return activity.pageFactory;
    }

    /** While the menus show, side taps turn no page. */
    public static boolean isFromMenu(ReadActivity activity) {
        return activity.readingToolsShown;
    }

    public static boolean isFromIcon(ReadActivity activity) {
        return activity.fromIcon;
    }

    public static boolean isMenuShown(ReadActivity activity) {
        return activity.menuShown;
    }

    public static void setMenuShown(ReadActivity activity, boolean shown) {
        activity.menuShown = shown;
    }

    public static void setReadingToolsShown(ReadActivity activity, boolean shown) {
        activity.readingToolsShown = shown;
    }

    public static void showMenu(ReadActivity activity) {
        activity.menuPopup.showAtLocation(activity.pageWidget, Gravity.TOP, 0, 0);
        activity.menuShown = true;
    }

    /** Hides the menu and the reading tools, after which taps turn pages again. */
    public static void hideMenu(ReadActivity activity) {
        // Dismissing a popup that isn't showing does nothing, so both calls are made whichever
        // popup is up.
        activity.menuPopup.dismiss();
        activity.toolsPopup.dismiss();
        activity.readingToolsShown = false;
    }

    public void showReadingTools() {
        // Leaves readingToolsShown as it is; callers record the shown state with
        // setReadingToolsShown.
        toolsPopup.showAtLocation(pageWidget, Gravity.BOTTOM, 0, 0);
    }
}
