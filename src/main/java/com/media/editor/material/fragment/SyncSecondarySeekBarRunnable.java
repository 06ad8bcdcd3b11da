/*
 * Runnable that, when run, sets the secondary seek bar to the fragment's current background
 * radius, read at run time.
 */
package com.media.editor.material.fragment;

class SyncSecondarySeekBarRunnable implements Runnable {
    final BubbleEditFragment fragment;

    SyncSecondarySeekBarRunnable(BubbleEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.secondarySeekBar.setSeekBarProgress(fragment.backgroundRadius);
    }
}
