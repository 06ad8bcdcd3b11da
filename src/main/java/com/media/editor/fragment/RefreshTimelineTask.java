/*
 * Runnable that calls deletePipVideo on the edit fragment and then refreshes the timeline
 * controller's views, in that order.
 */
package com.media.editor.fragment;

class RefreshTimelineTask implements Runnable {
    final EditFragment fragment;

    RefreshTimelineTask(EditFragment editFragment) {
        this.fragment = editFragment;
    }

    @Override
    public void run() {
        this.fragment.deletePipVideo();
        this.fragment.timelineController.refreshViews();
    }
}
