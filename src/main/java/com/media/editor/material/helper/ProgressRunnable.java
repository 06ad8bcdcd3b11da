/*
 * Carries one progress value to the reverse listener on the UI thread; it is posted only when a
 * listener is set.
 */
package com.media.editor.material.helper;

class ProgressRunnable implements Runnable {
    final ReverseCallbackImpl parent;
    final int progress;
    ProgressRunnable(ReverseCallbackImpl parent, int progress){
        this.parent=parent;
        this.progress=progress;
    }

    @Override
    public void run() {
        parent.taskListener.onProgress(progress);
    }
}
