/*
 * Runnable that stores a fixed alpha progress in shadowAlphaProgress and shows the same value on
 * the transparency bar, keeping the field and the bar equal.
 */
package com.media.editor.material.fragment;

class SetProgressRunnable implements Runnable {
    final WordartStyleFragment owner;
    final int progress;

    SetProgressRunnable(WordartStyleFragment fragment, int value) {
        owner = fragment;
        progress = value;
    }

    @Override
    public void run() {
        owner.shadowAlphaProgress = progress;
        owner.transparencySeekBar.setSeekBarProgress(progress);
    }
}
