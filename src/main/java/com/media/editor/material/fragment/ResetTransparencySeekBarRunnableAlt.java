/*
 * Runnable that returns the owning fragment's transparency seek bar to progress 0 when it runs.
 */
package com.media.editor.material.fragment;

class ResetTransparencySeekBarRunnableAlt implements Runnable {
    final WordartStyleFragment owner;

    ResetTransparencySeekBarRunnableAlt(WordartStyleFragment fragment) {
        owner = fragment;
    }

    @Override
    public void run() {
        owner.transparencySeekBar.setSeekBarProgress(0);
    }
}
