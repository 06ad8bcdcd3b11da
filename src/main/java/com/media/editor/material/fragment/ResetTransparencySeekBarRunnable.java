/*
 * Runnable that sets the owning fragment's transparency seek bar back to progress 0 when it runs.
 */
package com.media.editor.material.fragment;

class ResetTransparencySeekBarRunnable implements Runnable {
    final WordartStyleFragment owner;

    ResetTransparencySeekBarRunnable(WordartStyleFragment fragment) {
        owner = fragment;
    }

    @Override
    public void run() {
        owner.transparencySeekBar.setSeekBarProgress(0);
    }
}
