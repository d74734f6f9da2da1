/*
 * Shows a raw text resource one line per row in a scrolling list, restores the last-read row and
 * the colour mode from preferences, and saves them again on pause. onCreate reads the whole
 * resource into text, splits it into lines, picks the background and status bar colour from the
 * stored mode, and hands the lines to TextRowAdapter. Each listener object it installs is
 * constructed with this activity. showReadStyleWindow opens a popup for font size and colour mode,
 * and saveInt and getInt share the "config" preferences file with applyBrightness. A "close_all"
 * broadcast reaches CloseReceiver, registered in onCreate and unregistered in onDestroy.
 */
package com.example.jreader;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import co.ronash.pushe.Pushe;

import app.reader.TextRowAdapter;
import app.reader.ScrollTouchListener;
import app.reader.ItemSelectListener;
import app.reader.PopupDismissClickListener;
import app.reader.PopupKeyListener;
import app.reader.FontSizeSeekListener;
import app.reader.LightThemeClickListener;
import app.reader.DarkThemeClickListener;
import app.reader.CloseReceiver;
import app.reader.RomanActionListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ScrollRoman extends Activity {
    public ListView romanList;
    public ArrayAdapter<String> adapter;
    public TextView rowText;
    public TextView settingsButton;
    public SharedPreferences rowPrefs;
    public SharedPreferences fontColorPrefs;
    public String text;
    /**
     * One entry per line of the resource, without its newline. Because split drops trailing empty
     * strings, text "a\nb\n" gives exactly ["a", "b"].
     */
    public String[] lines;
    /**
     * Row and colour mode for onPause to persist; a row of -1 and a mode of 0 mean nothing to save,
     * so the stored value is left as it was.
     */
    public int savedRow = -1;
    /**
     * Colour mode for onPause to persist. The two modes onCreate recognises are 1 and 2.
     */
    public int savedFontColor;
    /**
     * Name of the preferences file that holds the brightness, system-brightness and font size keys
     * below.
     */
    public static String prefsName = "config";
    /**
     * Float key. Only values in (0, 1] are applied by applyBrightness.
     */
    public static String brightnessKey = "light";
    public static String useSystemBrightnessKey = "light_userSys";
    /**
     * Int key holding the font size. Its default is 29 when the style popup reads it.
     */
    public static String fontSizeKey = "font_size";
    public RelativeLayout backgroundLayout;
    /**
     * Mode read in onCreate from "sp_font_color", defaulting to 1.
     */
    public int fontColorMode;
    /**
     * Written and read only through the static accessors setLastTouchEvent and getLastTouchEvent.
     */
    public MotionEvent lastTouchEvent;
    public CloseReceiver receiver;


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // instantiate content view
        setContentView(R.layout.main2);

        // hide popup keyboard
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // instantiate pushe && intent filter && register broadcast receiver
        Pushe.initialize(this, true);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("close_all");
        // The receiver is unregistered in onDestroy. The register and unregister calls must stay
        // paired, since unregistering a receiver that was never registered throws
        // IllegalArgumentException.
        receiver = new CloseReceiver(ScrollRoman.this);
        registerReceiver(receiver, intentFilter);

        // instantiate font && brightness
        Typeface yekan = Typeface.createFromAsset(getAssets(), "font/sans.ttf");
        // Only changes window attributes, so it can run before the list is built.
        applyBrightness();

        // initialize dynamic layout
        romanList = (ListView) findViewById(R.id.list_roman);
        backgroundLayout = (RelativeLayout) findViewById(R.id.poshtzamine);

        // initialize settingsButton
        settingsButton = (TextView) findViewById(R.id.seting_);
        settingsButton.setOnClickListener(new RomanActionListener(ScrollRoman.this));

        // read data && split lines (text stays null when reading fails)
        InputStream inputStream = getResources().openRawResource(R.raw.data1);
        InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
        BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
        String receiveString = "";
        StringBuilder stringBuilder = new StringBuilder();
        // Appends each line followed by '\n', so a resource "a\nb" becomes text "a\nb\n" and later
        // splits into two rows.
        while (true) {
            try {
                if ((receiveString = bufferedReader.readLine()) == null) {
                    text = stringBuilder.toString();
                    break;
                }
                stringBuilder.append(receiveString);
                stringBuilder.append('\n');
            } catch (IOException e) {
                text = null;
                break;
            }
        }
        // Closing the BufferedReader also closes the wrapped reader and stream. A failure to close
        // is ignored because the text has already been read.
        try {
            bufferedReader.close();
        } catch (IOException e) {
        }
        lines = text.split("\n");

        // instantiate font color preferences
        fontColorPrefs = getSharedPreferences("sp_font_color", MODE_PRIVATE);
        // Defaults to mode 1 when nothing has been stored yet, such as on first launch.
        fontColorMode = fontColorPrefs.getInt("sp_font_color", 1);

        // choose font color style mode
        if (fontColorMode == 1) {
            // setStatusBarColor exists only from API 21, so older devices get just the background
            // change.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = this.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(this.getResources().getColor(R.color.zard));
            }
            backgroundLayout.setBackgroundResource(R.drawable.bg3);
        } else if (fontColorMode == 2) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = this.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(this.getResources().getColor(R.color.siah));
            }
            backgroundLayout.setBackgroundResource(R.drawable.bg5);
        }

        // instantiate text row adapter
        adapter = new TextRowAdapter(this, ScrollRoman.this, R.layout.row_matn, lines, yekan);

        // set text row adapter
        romanList.setAdapter(adapter);

        // set the last row position
        rowPrefs = getSharedPreferences("sp_int_row", MODE_PRIVATE);
        // Restores the saved row, or row 0 on first run. It runs after setAdapter so that the list
        // has rows to select.
        romanList.setSelection(rowPrefs.getInt("sp_int_row", 0));

        // set scroll listener (custom)
        romanList.setOnTouchListener(new ScrollTouchListener(ScrollRoman.this));

        // disable item selection sound && set item click listener
        romanList.setSoundEffectsEnabled(false);
        romanList.setOnItemClickListener(new ItemSelectListener(ScrollRoman.this));
    }

    /**
     * Returns the value of the assignment, which is the event just stored.
     */
    public static MotionEvent setLastTouchEvent(ScrollRoman scrollRoman, MotionEvent motionEvent) {
        return scrollRoman.lastTouchEvent = motionEvent;
    }

    public static MotionEvent getLastTouchEvent(ScrollRoman scrollRoman) {
        return scrollRoman.lastTouchEvent;
    }

    /**
     * When the system-brightness flag is true, the window is left alone so the system setting
     * applies. Otherwise the stored value is applied only if it lies in (0, 1]. For example, 0.5
     * sets half brightness, while the default -1, a 0 or a 1.5 leaves screenBrightness unchanged.
     */
    public void applyBrightness() {
        SharedPreferences sp = this.getSharedPreferences(prefsName,
                Context.MODE_PRIVATE);
        boolean useSystemLight = sp.getBoolean(useSystemBrightnessKey, false);
        if (useSystemLight) {
            return;
        }
        WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
        float brightness = sp.getFloat(brightnessKey, -1.0f);
        Log.i("lxm", "22222\ufffd\ufffd" + brightness + "%");
        if (brightness > 0 && brightness <= 1.0f) {
            attributes.screenBrightness = brightness;
        }
        // Edits to the attributes object take effect only once it is set back on the window.
        this.getWindow().setAttributes(attributes);
    }

    public void setBrightness(float brightness) {

    }

    @Override
    public void onPause() {
        super.onPause();

        // instantiate & make new preferences for save last row position
        rowPrefs = getSharedPreferences("sp_int_row", MODE_PRIVATE);

        // instantiate & make new preferences for save last font color mode
        fontColorPrefs = getSharedPreferences("sp_font_color", MODE_PRIVATE);

        // save last position int preferences
        SharedPreferences.Editor editRow = rowPrefs.edit();
        SharedPreferences.Editor editFontColor = fontColorPrefs.edit();
        // With no row chosen the previously saved row survives.
        if (savedRow != -1) {
            editRow.putInt("sp_int_row", savedRow);
        }
        if (savedFontColor != 0) {
            editFontColor.putInt("sp_font_color", savedFontColor);
        }
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // onPause does not block.
        editRow.apply();
        editFontColor.apply();
    }

    @Override
    public void onDestroy() {
        // Undoes the registration from onCreate before the activity is torn down.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // start new intent to move to the main activity
        startActivity(new Intent(ScrollRoman.this, MainActivity.class));
        overridePendingTransition(R.anim.move_to_right,R.anim.alpha2);
        finish();
    }

    /**
     * Inflates read_style into a focusable popup and shows it at 0,0, using a freshly inflated
     * main layout as the view passed to showAtLocation. The seek bar and the two colour-mode areas
     * are then connected to listeners built with this activity.
     */
    public void showReadStyleWindow(final Context mContext) {
        // instantiate read_style window
        LayoutInflater layoutInflateReadStyle = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View viewReadStyleWindow = layoutInflateReadStyle.inflate(R.layout.read_style, null);
        // instantiate main layout
        final View viewMainWindow = layoutInflateReadStyle.inflate(R.layout.main, null);

        // instantiate popup window
        final PopupWindow popUp = new PopupWindow(viewReadStyleWindow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focus lets the popup's content receive key events for PopupKeyListener. Outside touches
        // are also delivered to the popup.
        popUp.setFocusable(true);
        popUp.setTouchable(true);
        popUp.setOutsideTouchable(true);
        // Overrides the width and height given to the constructor, so the popup fills the screen.
        popUp.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // showing popup window
        popUp.showAtLocation(viewMainWindow, Gravity.NO_GRAVITY, 0, 0);

        // instantiate button in popup for dismiss
        TextView dismissButton = (TextView) viewReadStyleWindow.findViewById(R.id.black_txt);
        dismissButton.setOnClickListener(new PopupDismissClickListener(this, popUp));
        popUp.getContentView().findViewById(R.id.main).setOnKeyListener(new PopupKeyListener(this, popUp));

        // seek bar for change font size
        SeekBar currentTextSize = (SeekBar) viewReadStyleWindow.findViewById(R.id.read_font_size);
        // Seek bar progress equals the font size minus 14. The default size 29 gives progress 15,
        // a stored 20 gives 6, and progress 0 corresponds to size 14.
        currentTextSize.setProgress(getInt(fontSizeKey, 29) - 14);
        currentTextSize.setOnSeekBarChangeListener(new FontSizeSeekListener(this));

        // instantiate & set on click listener style of read change dynamic (mode 1 or mode 2)
        RelativeLayout changeStyleMode_1 = (RelativeLayout) viewReadStyleWindow.findViewById(R.id.color1);
        RelativeLayout changeStyleMode_2 = (RelativeLayout) viewReadStyleWindow.findViewById(R.id.color2);
        changeStyleMode_1.setOnClickListener(new LightThemeClickListener(this));
        changeStyleMode_2.setOnClickListener(new DarkThemeClickListener(this));
    }

    /**
     * Writes asynchronously with apply. A following getInt on the same key already sees the new
     * value, because both use the same preferences file.
     */
    public void saveInt(String prefsKey, int value) {
        SharedPreferences sp = this.getSharedPreferences(prefsName,
                Context.MODE_PRIVATE);
        sp.edit().putInt(prefsKey, value).apply();
    }

    public int getInt(String prefsKey, int defValue) {
        SharedPreferences sp = this.getSharedPreferences(prefsName,
                Context.MODE_PRIVATE);
        return sp.getInt(prefsKey, defValue);
    }
}
