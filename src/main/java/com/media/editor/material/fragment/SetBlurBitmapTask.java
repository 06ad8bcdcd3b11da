/*
 * UI-thread half of BlurBitmapTask: shows the blurred bitmap in backgroundImage, reaching the
 * fragment through the owning task.
 */
package com.media.editor.material.fragment;

import android.graphics.Bitmap;

/**
 * 设置模糊Bitmap任务
 */
class SetBlurBitmapTask implements Runnable {
    final BlurBitmapTask task;
    final Bitmap bitmap;

    SetBlurBitmapTask(BlurBitmapTask task, Bitmap bitmap) {
        this.task = task;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        task.fragment.backgroundImage.setImageBitmap(bitmap);
    }
}
