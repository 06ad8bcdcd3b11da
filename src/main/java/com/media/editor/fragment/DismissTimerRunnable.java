/*
 * Runs on a worker thread that it turns into a looper thread. It makes sure the fragment has a
 * DismissHandler, sends message 0 to create the progress dialog and message 1, 3000 ms later, to
 * dismiss it, then blocks in the loop until the handler quits it.
 */
package com.media.editor.fragment;

import android.content.Context;
import android.os.Looper;

/**
 * 3秒后关闭的progressDialog  runnable
 */
 class DismissTimerRunnable implements Runnable {

    final Context context;
    final EditFragment fragment;

    DismissTimerRunnable(EditFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public void run() {
        // Looper.prepare throws if the calling thread already has a looper, so this must run on a
        // fresh thread.
        Looper.prepare();
        if (fragment.handler == null) {
            fragment.handler = new DismissHandler(this);
        }
        // Clears any pending create or dismiss messages, so an earlier timer cannot close the new
        // dialog early.
        fragment.handler.removeCallbacksAndMessages(null);
        fragment.handler.sendEmptyMessage(0);
        //3秒之后关闭progressDialog
        fragment.handler.sendEmptyMessageDelayed(1, 3000);
        Looper.loop();//消息队列循环器
    }
}
