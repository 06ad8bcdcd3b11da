package com.media.editor.fragment;

import com.media.editor.material.speed.SpeedFragment;
import com.media.editor.uiInterface.editor_context;

/**
 * Speed panel opened on entering the editor (panel type 2): after a speed change the timeline is
 * redrawn and the items bound to the clip follow its new duration.
 */
class SpeedProgressCallback implements SpeedFragment.SpeedCallback {
    final EditFragment fragment;

    SpeedProgressCallback(EditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSpeedChanged(long time, double speed, boolean isSeek) {
        if (fragment.timelineController == null) {
            return;
        }
        fragment.timelineController.refreshViews();
        fragment.applyBindingPosition(editor_context.UpdateBindingPositionType.SpeedChange);
    }
}
