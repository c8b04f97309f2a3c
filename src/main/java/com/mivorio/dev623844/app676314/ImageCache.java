/*
 * Decodes images from the app's assets on one background thread and keeps the results in an
 * LruCache sized in bitmap bytes. getDrawable returns a hit at once. On a miss it returns null and
 * queues a decode; the result is stored in the cache and posted to an ImageLoadCallback on the
 * main thread. getInstance shares one instance per application context. Because decodes run one at
 * a time in the order requested, their callbacks arrive in that order too.
 */
package com.mivorio.dev623844.app676314;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Decodes asset images off the main thread and keeps the decoded drawables in memory, up to an
 * eighth of the heap.
 */
public final class ImageCache {
    /**
     * The shared instance; getInstance's lock guards it, and it is replaced when a different
     * application context asks.
     */
    private static ImageCache instance;

    private final Context context;
    private final AssetManager assetManager;
    private final Resources resources;
    /**
     * Keyed by asset path. sizeOf counts bytes, so the limit is in bytes, not entries.
     */
    private final LruCache<String, BitmapDrawable> cache;
    /**
     * A single thread runs the decodes one after another, in the order they were requested.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Callbacks are posted to the main thread, where views may be changed.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ImageCache(Context context) {
        this.context = context;
        assetManager = context.getAssets();
        resources = context.getResources();
        // Capped at Integer.MAX_VALUE because LruCache takes an int. For example, a 256 MB heap
        // limit gives a 32 MB cache.
        int maxBytes = (int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8);
        cache = new LruCache<String, BitmapDrawable>(maxBytes) {
            @Override
            protected int sizeOf(String key, BitmapDrawable value) {
                // The bitmap's byte count; for example, a 100x100 ARGB_8888 bitmap counts 40000.
                return value.getBitmap().getByteCount();
            }
        };
    }

    /**
     * One cache for each application.
     */
    public static synchronized ImageCache getInstance(Context context) {
        // Keying on the application context means an activity passed in is not held by the cache.
        Context applicationContext = context.getApplicationContext();
        // A different application context, such as each test's new application, replaces the
        // instance, and with it the cache and its thread.
        if (instance == null || instance.context != applicationContext) {
            instance = new ImageCache(applicationContext);
        }
        return instance;
    }

    /**
     * Returns the cached drawable at once, or null; in that case the asset is decoded in the
     * background and handed to the callback on the main thread.
     */
    public BitmapDrawable getDrawable(final String assetPath, final ImageLoadCallback callback) {
        // LruCache.get also marks the entry as most recently used, which protects it from
        // eviction.
        BitmapDrawable drawable = cache.get(assetPath);
        if (drawable != null) {
            return drawable;
        }
        // Loads in flight are not tracked, so each miss queues its own decode and its own
        // callback.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final BitmapDrawable loaded = decode(assetPath);
                // A failed decode posts nothing, so the callback is never called and the view
                // keeps what it had.
                if (loaded != null) {
                    // Runs on the worker thread; android.util.LruCache synchronizes its own
                    // methods.
                    cache.put(assetPath, loaded);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onImageLoaded(loaded);
                        }
                    });
                }
            }
        });
        // Null tells the caller to wait for the callback.
        return null;
    }

    private BitmapDrawable decode(String assetPath) {
        InputStream inputStream = null;
        try {
            inputStream = assetManager.open(assetPath);
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            // decodeStream returns null for data it cannot decode, and that null is passed on.
            return bitmap == null ? null : new BitmapDrawable(resources, bitmap);
        } catch (IOException e) {
            // A missing or unreadable asset also yields null, the same as undecodable data.
            return null;
        } finally {
            // Closed here whether the decode returned or threw.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    // the image is already decoded
                }
            }
        }
    }
}
