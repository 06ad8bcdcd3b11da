package com.media.editor.material.audio.record;

/**
 * Scrolls the wave again once the new width is laid out, so the playhead stays at the end.
 */
class ScrollUpdateRunnable implements Runnable {
    final RecordFragment.RecordTask task;
    final int px;

    ScrollUpdateRunnable(RecordFragment.RecordTask task, int px) {
        this.task = task;
        this.px = px;
    }

    @Override
    public void run() {
        RecordFragment fragment = RecordFragment.instance;
        if (fragment != null && fragment.scrollView != null) {
            fragment.scrollView.scrollTo(px, 0);
        }
    }
}
