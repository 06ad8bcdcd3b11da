/*
 * Runnable that, when run, sets the primary seek bar to the fragment's stored primary progress,
 * read at run time rather than at construction.
 */
package com.media.editor.material.fragment;

class SyncPrimarySeekBarRunnable implements Runnable {
    final BubbleEditFragment fragment;

    SyncPrimarySeekBarRunnable(BubbleEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.primarySeekBar.setSeekBarProgress(fragment.primaryProgress);
    }
}
