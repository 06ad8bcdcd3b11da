/*
 * Main-thread task that reports a cancelled reverse as onFinish(false). It is posted only after
 * the callback has checked finishListener is not null.
 */
package com.media.editor.material.fragment;

class ReversePlayCancelTask implements Runnable {
    final ReversePlayCallback callback;

    ReversePlayCancelTask(ReversePlayCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.fragment.finishListener.onFinish(false);
    }
}
