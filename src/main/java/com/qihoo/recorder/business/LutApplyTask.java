/*
 * Runnable queued by LutLoadTask; it passes the decoded bitmap, along with the load task's gray
 * flag and ratio, to the renderer's setLut.
 */
package com.qihoo.recorder.business;

import android.graphics.Bitmap;

class LutApplyTask implements Runnable {
    final LutLoadTask task;
    final Bitmap bitmap;

    LutApplyTask(LutLoadTask task, Bitmap bitmap) {
        this.task = task;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        task.view.renderer.setLut(bitmap, task.gray, task.ratio);
    }
}
