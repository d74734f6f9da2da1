/*
 * ImageView that redraws its drawable with rounded or circular corners and places a
 * GradientDrawable border behind it. The two-argument constructor reads the radius, stroke, colour
 * and circle flag from the Options styleable, converts the drawable into sourceBitmap and calls
 * applyBorderStyle. Each setter stores its value and calls applyBorderStyle again, which always
 * starts from sourceBitmap, so repeated calls do not round an already rounded image. In circle
 * mode, onAttachedToWindow shrinks the layout size to a square.
 */
package com.example.jreader.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.example.jreader.R;

public class CoolImage extends ImageView {

    /**
     * Untouched input bitmap. roundedBitmap holds the last rendered result that is shown.
     */
    public Bitmap sourceBitmap;
    public Bitmap roundedBitmap;
    public Drawable drawable;
    public float borderRadius;
    public int borderStroke;
    public int borderColor;
    public Boolean circle = false;


    /**
     * Reads no attributes and builds no bitmaps; the border fields keep their defaults and both
     * bitmaps stay null, so applyBorderStyle does nothing.
     */
    public CoolImage(Context context) {
        super(context, null);
    }


    public CoolImage(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Unset attributes fall back to radius 0, stroke 0, a fully transparent colour and no
        // circle.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Options, 0, 0);

        borderRadius = a.getFloat(R.styleable.Options_border_radius, 0);
        borderStroke = a.getInt(R.styleable.Options_border_stroke, 0);
        borderColor = a.getInt(R.styleable.Options_border_color, 0x00000000);
        circle = a.getBoolean(R.styleable.Options_is_circle,false);

        // The drawable set from XML by the superclass constructor.
        drawable = getDrawable();

        a.recycle();
        sourceBitmap = toBitmap(drawable);
        // Set to the plain bitmap here, then replaced by the rendered copy in applyBorderStyle.
        roundedBitmap = toBitmap(drawable);


        applyBorderStyle();

    }


    public final void applyBorderStyle() {

        // A view made in code has no source image: the setters keep their values and draw nothing.
        if (sourceBitmap == null) {
            return;
        }

        if (circle){
            Bitmap sourceBitmap = this.sourceBitmap;
            Bitmap dest = sourceBitmap;


            //background
            GradientDrawable border = new GradientDrawable();
            // Half the width as the corner radius turns the border into a circle when the view is
            // square.
            border.setCornerRadius(sourceBitmap.getWidth()/2);
            border.setStroke(borderStroke, borderColor);


            //Clipping Bitmap
            BitmapShader shader;
            // Draws into a new bitmap of the same size and config, so sourceBitmap stays unchanged
            // for later calls.
            dest = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(),
                    sourceBitmap.getConfig());

            Canvas canvas = new Canvas(dest);
            Paint paint = new Paint();
            paint.setAntiAlias(true);

            // The CLAMP shader paints source pixels only inside the rounded rectangle drawn below,
            // leaving the corners transparent. For a 200x200 bitmap, radii of 100 and 100 give a
            // full circle.
            shader = new BitmapShader(sourceBitmap,  Shader.TileMode.CLAMP,  Shader.TileMode.CLAMP);

            paint.setShader(shader);


            canvas.drawRoundRect(new RectF(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight()), sourceBitmap.getWidth()/2, sourceBitmap.getHeight()/2, paint);


            // Padding equal to the stroke width insets the image so the border drawn in the
            // background stays visible around it.
            this.setPadding(borderStroke, borderStroke, borderStroke, borderStroke);

            // setBackground exists from API 16; older versions use the deprecated
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                this.setBackground(border);

            } else {

                this.setBackgroundDrawable(border);

            }

            roundedBitmap = dest;


        }else{
            Bitmap sourceBitmap = this.sourceBitmap;
            Bitmap dest = sourceBitmap;


            //background
            GradientDrawable border = new GradientDrawable();
            // The border uses twice the radius while the image corners below use five times it.
            // For example, a radius of 4 gives border corners of 8 and image corners of 20.
            border.setCornerRadius(borderRadius*2);
            border.setStroke(borderStroke, borderColor);


            //Clipping Bitmap
            BitmapShader shader;
            dest = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(),
                    sourceBitmap.getConfig());

            Canvas canvas = new Canvas(dest);
            Paint paint = new Paint();
            paint.setAntiAlias(true);

            shader = new BitmapShader(sourceBitmap,  Shader.TileMode.CLAMP,  Shader.TileMode.CLAMP);

            paint.setShader(shader);


            canvas.drawRoundRect(new RectF(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight()), borderRadius*5, borderRadius*5, paint);


            this.setPadding(borderStroke, borderStroke, borderStroke, borderStroke);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                this.setBackground(border);

            } else {

                this.setBackgroundDrawable(border);

            }

            roundedBitmap = dest;


        }

        // FIT_XY stretches the rendered bitmap to the view's bounds.
        this.setScaleType(ScaleType.FIT_XY);
        this.setImageBitmap(roundedBitmap);
    }


    /**
     * A BitmapDrawable that has a bitmap returns that bitmap object itself. Any other drawable is
     * rendered into a new ARGB_8888 bitmap of its intrinsic size, or 1x1 when a size is zero or
     * negative, as with drawables that have no intrinsic size. This resets the drawable's bounds.
     */
    public static Bitmap toBitmap(Drawable drawable) {

        if (drawable instanceof BitmapDrawable) {

            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;

            if(bitmapDrawable.getBitmap() != null) {
                return bitmapDrawable.getBitmap();
            }

        }

        Bitmap bitmap;
        if(drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        } else {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public int getBorderColor() {
        return borderColor;
    }


    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        applyBorderStyle();
    }


    public void setBorderColor(String borderColor) {
        this.borderColor = Color.parseColor(borderColor);
        applyBorderStyle();
    }


    public float getBorderRadius() {
        return borderRadius;
    }


    public void setBorderRadius(float borderRadius) {
        this.borderRadius = borderRadius;
        applyBorderStyle();
    }


    public int getBorderStroke() {
        return borderStroke;
    }


    public void setBorderStroke(int borderStroke) {
        this.borderStroke = borderStroke;
        applyBorderStyle();
    }

    public Boolean getCircle() {
        return circle;
    }

    public void setCircle(Boolean circle) {
        this.circle = circle;
        applyBorderStyle();
    }

    /**
     * Uses the layout params sizes as they stand; wrap_content and match_parent appear as the
     * negative constants -2 and -1. For example, 120 by 80 becomes 80 by 80, and match_parent by
     * 200 becomes match_parent in both directions.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (circle){
            int x = getLayoutParams().width;
            int y = getLayoutParams().height;

            // make the view square using the smaller side
            if (x < y)
            {
                getLayoutParams().width = x;
                getLayoutParams().height = x;
            }
            else
            {
                getLayoutParams().width = y;
                getLayoutParams().height = y;
            }

        }
    }

}
