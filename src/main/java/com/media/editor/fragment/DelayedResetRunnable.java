package com.media.editor.fragment;

import android.os.Handler;

/**
 * 延迟重置runnable
 */
 class DelayedResetRunnable implements Runnable {

    final EditFragment fragment;

    DelayedResetRunnable(EditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // new Handler() binds to the looper of the thread calling run, so this must run on a
        // thread that has a looper, such as the main thread.
        new Handler().postDelayed(new ResetTextRunnable(this), 600);
    }
}
