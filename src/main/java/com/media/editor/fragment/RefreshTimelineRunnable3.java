/*
 * When run, refreshes the timeline controller's views belonging to the owning edit fragment.
 */
package com.media.editor.fragment;

class RefreshTimelineRunnable3 implements Runnable {
    final FragmentEditPopListener owner;

    RefreshTimelineRunnable3(FragmentEditPopListener adapter) {
        this.owner = adapter;
    }

    public void run() {
        this.owner.editFragment.timelineController.refreshViews();
    }
}
