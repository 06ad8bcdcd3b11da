/*
 * Main-thread task that reports a failed reverse as onFinish(false). It is posted only after the
 * callback has checked finishListener is not null.
 */
package com.media.editor.material.fragment;

class ReversePlayFailTask implements Runnable {
    final ReversePlayCallback callback;

    ReversePlayFailTask(ReversePlayCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.fragment.finishListener.onFinish(false);
    }
}
