/*
 * On the UI thread, tells the listener that the reverse export failed by finishing with false.
 */
package com.media.editor.material.helper;

class ReverseFailRunnable implements Runnable {
    final ReverseCallbackImpl parent;
    ReverseFailRunnable(ReverseCallbackImpl parent){
        this.parent=parent;
    }

    @Override
    public void run() {
        parent.taskListener.onFinish(false);
    }
}
