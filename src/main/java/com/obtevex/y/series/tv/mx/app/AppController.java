/*
 * Gives other classes the running Application without a Context by storing it in a static field in
 * onCreate. Builds one Volley ImageLoader on first request and reuses it for every card. The
 * connectivity listener is written into ConnectivityReceiver's static field, so only the most
 * recently set listener is notified.
 */
package com.obtevex.y.series.tv.mx.app;

import android.app.Application;
import android.graphics.Bitmap;
import android.util.Log;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * The application object: keeps the one image loader of the adapters and hands the connectivity
 * listener to ConnectivityReceiver.
 */
public class AppController extends Application {

    public static final String TAG = AppController.class.getSimpleName();

    private static AppController mInstance;
    private ImageLoader mImageLoader;

    @Override
    public void onCreate() {
        super.onCreate();
        // Application.onCreate runs before any activity, and getInstance returns null until this
        // line has run.
        mInstance = this;
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public ImageLoader getImageLoader() {
        // Built on first use; later calls return the same loader and its request queue.
        if (mImageLoader == null) {
            mImageLoader = new ImageLoader(Volley.newRequestQueue(this), new ImageLoader.ImageCache() {
                // sizeOf is not overridden, so 20 counts entries, not bytes. At most 20 bitmaps
                // stay in memory, and the least recently used one is dropped first.
                private final LruCache<String, Bitmap> cache = new LruCache<>(20);

                @Override
                public Bitmap getBitmap(String url) {
                    return cache.get(url);
                }

                @Override
                public void putBitmap(String url, Bitmap bitmap) {
                    cache.put(url, bitmap);
                }
            });
        }
        return mImageLoader;
    }

    // No analytics service is joined: the screen name is only logged.
    public void trackScreenView(String screenName) {
        Log.d(TAG, "Pantalla: " + screenName);
    }

    public void setConnectivityListener(ConnectivityReceiver.ConnectivityReceiverListener listener) {
        ConnectivityReceiver.connectivityReceiverListener = listener;
    }
}
