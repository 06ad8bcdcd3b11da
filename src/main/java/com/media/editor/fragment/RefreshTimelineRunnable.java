/*
 * When run, redraws the edit fragment's timeline views through its timeline controller.
 */
package com.media.editor.fragment;

class RefreshTimelineRunnable implements Runnable {
    final FragmentEditPopListener owner;

    RefreshTimelineRunnable(FragmentEditPopListener adapter) {
        this.owner = adapter;
    }

    public void run() {
        this.owner.editFragment.timelineController.refreshViews();
    }
}
