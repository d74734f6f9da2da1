package com.example.jreader.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import com.example.jreader.R;

import app.text.TextHelper;

/**
 * TextView whose typeface is loaded from the asset named by the customFont attribute.
 */
public class TextViewPlus extends TextView {
    /**
     * Both XML constructors read customFont and pass it to setFontFromAsset, then recycle the
     * TypedArray. The one-argument constructor leaves the default typeface.
     */
    public TextViewPlus(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        final TypedArray styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.TextViewPlus);
        // Null when the attribute is absent. The null is passed on as is, and any exception from
        // loading is caught in setFontFromAsset.
        final String font_assetName = styledAttrs.getString(R.styleable.TextViewPlus_customFont);
        setFontFromAsset(context, font_assetName);
        // Recycled only after the string has been read, since a TypedArray must not be used after
        // recycle.
        styledAttrs.recycle();
    }

    public TextViewPlus(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        final TypedArray styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.TextViewPlus);
        final String font_assetName = styledAttrs.getString(R.styleable.TextViewPlus_customFont);
        setFontFromAsset(context, font_assetName);
        styledAttrs.recycle();
    }

    public TextViewPlus(final Context context) {
        super(context);
    }

    /**
     * Returns true only when the asset loaded and was set. On any exception, the error is logged,
     * false is returned and the current typeface stays. Each call creates a new Typeface from the
     * asset.
     */
    public boolean setFontFromAsset(final Context context, final String assetName) {
        Typeface typeface;
        try {
            typeface = Typeface.createFromAsset(context.getAssets(), assetName);
        } catch (Exception e) {
            Log.e("TextView", TextHelper.builder("Could not get typeface: ").append(e.getMessage()).toString());
            return false;
        }

        setTypeface(typeface);

        return true;
    }
}
