/*
 * Holds one shared LRU cache of bitmaps keyed by string; getBitmap gives null on a miss, and
 * putBitmap evicts the least recently used entries once their total bytes exceed the limit.
 */
package com.melnetro.app.modelcard.util;

import android.graphics.Bitmap;
import android.util.LruCache;

/** Chat images and thumbnails by local path, kept in memory up to an eighth of the heap. */
public class BitmapCache {
    private static BitmapCache instance;
    private final LruCache<String, Bitmap> cache;

    private BitmapCache() {
        // The limit is in bytes to match sizeOf, so a 256 MB heap allows 32 MB.
        cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Row bytes times height is the bitmap's pixel memory.
                return bitmap.getRowBytes() * bitmap.getHeight();
            }
        };
    }

    public static synchronized BitmapCache getInstance() {
        if (instance == null) {
            instance = new BitmapCache();
        }
        return instance;
    }

    public Bitmap getBitmap(String key) {
        return cache.get(key);
    }

    public void putBitmap(String key, Bitmap bitmap) {
        cache.put(key, bitmap);
    }
}
