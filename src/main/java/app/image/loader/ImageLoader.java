/*
 * Each load starts its own thread, opens the uri, decodes one bitmap, and then posts either the
 * view update with onSuccess or onError back to the main looper. Nothing is cached, so loading the
 * same uri again reads it again.
 */
package app.image.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Loads the image a uri names (http, file or content) off the main thread and sets it on a view on
 * the main thread.
 */
public class ImageLoader {

    public interface Callback {
        void onSuccess();

        void onError(Exception e);
    }

    public final Context context;

    private ImageLoader(Context context) {
        // Only the application context is kept, so the loader does not hold on to an activity that
        // was passed in.
        this.context = context.getApplicationContext();
    }

    public static ImageLoader get(Context context) {
        return new ImageLoader(context);
    }

    public Request load(Uri uri) {
        return new Request(uri);
    }

    public class Request {
        public final Uri uri;

        Request(Uri uri) {
            this.uri = uri;
        }

        public void into(final ImageView view, final Callback callback) {
            // The handler is bound to the main looper, so both posts below run on the UI thread
            // whichever thread called into.
            final Handler mainThread = new Handler(Looper.getMainLooper());
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Any scheme starting with "http", so both http and https, is fetched
                        // through URL; a null scheme and every other scheme go to the content
                        // resolver.
                        InputStream in = uri.getScheme() != null && uri.getScheme().startsWith("http")
                                ? new URL(uri.toString()).openStream()
                                : context.getContentResolver().openInputStream(uri);
                        final Bitmap bitmap = BitmapFactory.decodeStream(in);
                        in.close();
                        // decodeStream gives null for data it cannot decode. Throwing here sends
                        // that case down the same onError path as a failed open.
                        if (bitmap == null) {
                            throw new IOException("not an image: " + uri);
                        }
                        mainThread.post(new Runnable() {
                            @Override
                            public void run() {
                                view.setImageBitmap(bitmap);
                                // The callback is optional: with null, a success only sets the
                                // bitmap and a failure is dropped.
                                if (callback != null) {
                                    callback.onSuccess();
                                }
                            }
                        });
                    } catch (final Exception e) {
                        mainThread.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onError(e);
                                }
                            }
                        });
                    }
                }
            }).start();
        }
    }
}
