package com.media.editor.material.audio.record;

/**
 * Scrolls the wave to the given position after the layout pass that gives it its new width.
 */
class ScrollToPxRunnable implements Runnable {
    final RecordFragment fragment;
    final int px;

    ScrollToPxRunnable(RecordFragment fragment, int px) {
        this.fragment = fragment;
        this.px = px;
    }

    @Override
    public void run() {
        if (fragment.scrollView != null) {
            fragment.scrollView.scrollTo(px, 0);
        }
    }
}
