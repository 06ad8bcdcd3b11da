/*
 * Handles a speed change from the speed panel. It redraws the timeline and then moves the items
 * bound to clips so they line up with the new timing.
 */
package com.media.editor.fragment;

import com.media.editor.material.speed.SpeedFragment;
import com.media.editor.uiInterface.editor_context;

class SpeedChangeListener implements SpeedFragment.SpeedCallback {
    final FragmentEditPopListener owner;

    SpeedChangeListener(FragmentEditPopListener adapter) {
        this.owner = adapter;
    }

    public void onSpeedChanged(long time, double speed, boolean flag) {
        this.owner.editFragment.timelineController.refreshViews();
        // The frame slide view can be absent, so it is refreshed only when it exists.
        if (this.owner.editFragment.timelineController.getFrameSlideView() != null) {
            this.owner.editFragment.timelineController.getFrameSlideView().refreshTimeline();
        }
        // The binding positions are updated after the timeline is refreshed, so the positions are
        // worked out from the new durations.
        editor_context.getInstance().updateBindingPosition(editor_context.UpdateBindingPositionType.SpeedChange, this.owner.editFragment.timelineController, this.owner.editFragment.editPopListener, this.owner.editFragment.subtitleView);
    }
}
