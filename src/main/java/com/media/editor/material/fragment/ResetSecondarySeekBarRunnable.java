/*
 * Runnable that, when run, returns the fragment's secondary seek bar to zero, looking the bar up
 * on the fragment at run time.
 */
package com.media.editor.material.fragment;

class ResetSecondarySeekBarRunnable implements Runnable {
    final BubbleEditFragment fragment;

    ResetSecondarySeekBarRunnable(BubbleEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.secondarySeekBar.setSeekBarProgress(0);
    }
}
