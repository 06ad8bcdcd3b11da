package com.media.editor.login;

import com.media.editor.util.ToastUtils;

/** Posted to the main thread's Handler. Shows the message as a toast. */
class DelayedTextRunnable implements Runnable {
    final LoginManager2 owner;
    final String message;

    DelayedTextRunnable(LoginManager2 owner , String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void run() {
        // Runs on the thread whose Handler posted it; in startBindMobile that is the main thread.
        ToastUtils.showLongToast(this.message);
    }
}
