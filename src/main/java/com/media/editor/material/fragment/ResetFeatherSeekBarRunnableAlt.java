/*
 * Runnable that returns the owning fragment's feather seek bar to progress 0 when it runs.
 */
package com.media.editor.material.fragment;

class ResetFeatherSeekBarRunnableAlt implements Runnable {
    final WordartStyleFragment owner;

    ResetFeatherSeekBarRunnableAlt(WordartStyleFragment fragment) {
        owner = fragment;
    }

    @Override
    public void run() {
        owner.featherSeekBar.setSeekBarProgress(0);
    }
}
