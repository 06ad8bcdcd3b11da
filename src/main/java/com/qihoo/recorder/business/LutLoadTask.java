package com.qihoo.recorder.business;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes the LUT bitmap on the thread that runs this task. The apply step is then queued to the
 * view's GL thread, where setLut builds the filter.
 */
class LutLoadTask implements Runnable {
    final EffectChainView view;
    final String path;
    final boolean gray;
    final float ratio;

    LutLoadTask(EffectChainView view, String path, boolean gray, float ratio) {
        this.view = view;
        this.path = path;
        this.gray = gray;
        this.ratio = ratio;
    }

    @Override
    public void run() {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        view.queueEvent(new LutApplyTask(this, bitmap));
    }
}
