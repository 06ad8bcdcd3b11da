/*
 * Blurs the fragment's coverBitmap with a stack blur of radius 15, then posts SetBlurBitmapTask to
 * the UI thread to show the result.
 */
package com.media.editor.material.fragment;

import android.graphics.Bitmap;

import com.media.editor.helper.BitmapBlur;

import common.ThreadUtils2;

/**
 * 模糊Bitmap任务
 */
class BlurBitmapTask implements Runnable {
    final SubtitleViewEditFragment fragment;

    BlurBitmapTask(SubtitleViewEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Bitmap blurredBitmap = BitmapBlur.stackBlur(fragment.coverBitmap, 15);
        // A null blur result sets no image, so the background stays as it was.
        if (blurredBitmap == null) {
            return;
        }

        ThreadUtils2.runOnUiThread(new SetBlurBitmapTask(this, blurredBitmap));
    }
}
