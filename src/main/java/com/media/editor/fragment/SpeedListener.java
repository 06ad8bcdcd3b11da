/*
 * Handles a speed change from the speed dialog. It passes null to onFrameChanged first. When a
 * timeline controller exists, it refreshes the frame slide timeline, if present, before redrawing
 * the other views.
 */
package com.media.editor.fragment;

import com.media.editor.material.speed.SpeedDialogFragment2;
import com.media.editor.view.frameslide.TimeListener;

class SpeedListener implements SpeedDialogFragment2.SpeedChangeListener {
    final FragmentEditPopListener owner;

    SpeedListener(FragmentEditPopListener adapter) {
        this.owner = adapter;
    }

    public void onSpeedChanged(long time, double speed, boolean flag) {
        this.owner.editFragment.onFrameChanged((TimeListener) null);
        if (this.owner.editFragment.timelineController != null) {
            if (this.owner.editFragment.timelineController.getFrameSlideView() != null) {
                this.owner.editFragment.timelineController.getFrameSlideView().refreshTimeline();
            }
            this.owner.editFragment.timelineController.refreshViews();
        }
    }
}
