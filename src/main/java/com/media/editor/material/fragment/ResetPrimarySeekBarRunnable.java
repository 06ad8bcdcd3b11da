/*
 * Runnable that, when run, returns the fragment's primary seek bar to zero, looking the bar up on
 * the fragment at run time.
 */
package com.media.editor.material.fragment;

class ResetPrimarySeekBarRunnable implements Runnable {
    final BubbleEditFragment fragment;

    ResetPrimarySeekBarRunnable(BubbleEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.primarySeekBar.setSeekBarProgress(0);
    }
}
