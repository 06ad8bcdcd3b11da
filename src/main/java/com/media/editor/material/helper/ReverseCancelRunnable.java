/*
 * On the UI thread, reports a cancelled reverse export to the listener as an unsuccessful finish.
 */
package com.media.editor.material.helper;

class ReverseCancelRunnable implements Runnable {
    final ReverseCallbackImpl parent;
    ReverseCancelRunnable(ReverseCallbackImpl parent){
        this.parent=parent;
    }

    @Override
    public void run() {
        parent.taskListener.onFinish(false);
    }
}
