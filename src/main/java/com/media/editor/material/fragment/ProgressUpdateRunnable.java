/*
 * Runnable that sets both fragment seek bars at once from a ratio and a progress captured at
 * construction.
 */
package com.media.editor.material.fragment;

class ProgressUpdateRunnable implements Runnable {
    final BubbleEditFragment fragment;
    final float ratio;
    final int progress;

    ProgressUpdateRunnable(BubbleEditFragment fragment, float ratio, int progress) {
        this.fragment = fragment;
        this.ratio = ratio;
        this.progress = progress;
    }

    @Override
    public void run() {
        // The ratio is scaled to a percentage and truncated by the cast, so 0.456 gives 45.
        fragment.primarySeekBar.setSeekBarProgress((int) (ratio * 100));
        fragment.secondarySeekBar.setSeekBarProgress(progress);
    }
}
