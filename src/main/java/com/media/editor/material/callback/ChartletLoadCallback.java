package com.media.editor.material.callback;

import android.graphics.Bitmap;

/**
 * A picture chosen as a sticker has been read (its path, bitmap and width/height rate), or
 * could not be read.
 */
public interface ChartletLoadCallback {

    void onLoaded(String path, Bitmap bitmap, float rate);

    void onLoadFailed(String path);
}
