package com.media.editor.fragment;

class RefreshTimelineRunnable2 implements Runnable {
    final EditPopAdapter owner;

    RefreshTimelineRunnable2(EditPopAdapter adapter) {
        this.owner = adapter;
    }

    /**
     * Redraws the timeline with its current state.
     */
    public void run() {
        this.owner.editFragment.timelineController.refresh();
    }
}
