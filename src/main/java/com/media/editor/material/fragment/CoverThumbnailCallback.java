package com.media.editor.material.fragment;

import android.graphics.Bitmap;

import com.qihoo.qme_glue.ThumbCallback;
import common.ThreadUtils2;

/**
 * Receives the first clip's thumbnail for the filter cover, keeps it as the preview bitmap and
 * runs the waiting callback on the main thread.
 */
class CoverThumbnailCallback implements ThumbCallback {
    final FragmentVideoBeautify fragment;
    final Runnable callback;

    CoverThumbnailCallback(FragmentVideoBeautify fragment, Runnable callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public void onThumbFinish(Bitmap bp, long nFinishTime) {
        fragment.previewBitmap = bp != null ? bp : fragment.placeholderBitmap;
        if (callback != null) {
            ThreadUtils2.postToMain(callback);
        }
    }
}
