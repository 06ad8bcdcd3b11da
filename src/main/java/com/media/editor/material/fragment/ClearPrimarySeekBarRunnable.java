/*
 * Runnable that, when run, moves the fragment's primary seek bar back to zero; the fragment is
 * kept only to reach that bar.
 */
package com.media.editor.material.fragment;

class ClearPrimarySeekBarRunnable implements Runnable {
    final BubbleEditFragment fragment;

    ClearPrimarySeekBarRunnable(BubbleEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.primarySeekBar.setSeekBarProgress(0);
    }
}
