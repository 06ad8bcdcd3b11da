package com.qihoo.render.common.mt;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * The handler on MTImageManager.DecodeThread's looper: runs what is posted to the thread and
 * quits the looper on MSG_QUIT.
 */
class DecodeHandler extends Handler {

    static final int MSG_QUIT = 1;

    private final WeakReference<MTImageManager.DecodeThread> threadRef;

    DecodeHandler(MTImageManager.DecodeThread thread) {
        super(Looper.myLooper());
        this.threadRef = new WeakReference<>(thread);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MSG_QUIT) {
            Looper looper = Looper.myLooper();
            if (looper != null) {
                looper.quit();
            }
            threadRef.clear();
        }
    }
}
