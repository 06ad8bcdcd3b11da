/*
 * Weighs each cached bitmap by its byte count, so the LRU's maxSize is a byte budget and eviction
 * begins once the summed bitmap sizes exceed it.
 */
package com.media.editor.scan;

import android.graphics.Bitmap;

import androidx.collection.LruCache;

class BitmapLruCache extends LruCache<String, Bitmap> {
    final MediaThumbLoader owner;

    BitmapLruCache(MediaThumbLoader mediaThumbLoader, int maxSize) {
        super(maxSize);
        this.owner = mediaThumbLoader;
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return bitmapSize(key, value);
    }

    protected int bitmapSize(String key, Bitmap bitmap) {
        return bitmap.getByteCount();
    }
}
