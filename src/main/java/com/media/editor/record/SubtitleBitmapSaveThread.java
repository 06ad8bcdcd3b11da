/*
 * Background thread that writes a captured subtitle bitmap to the task's path, and skips the write
 * if the bitmap was recycled before the thread got to it.
 */
package com.media.editor.record;

import android.graphics.Bitmap;

import com.media.editor.util.BitmapLoader;

class SubtitleBitmapSaveThread extends Thread {
    final SubtitleCaptureTask task;
    final Bitmap bitmap;

    SubtitleBitmapSaveThread(SubtitleCaptureTask subtitleCaptureTask, Bitmap bitmap) {
        this.task = subtitleCaptureTask;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        if (!bitmap.isRecycled()) {
            BitmapLoader.saveBitmap(bitmap, task.path);
        }
    }
}
