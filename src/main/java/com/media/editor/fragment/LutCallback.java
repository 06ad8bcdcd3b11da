/*
 * LUT listener tied to one timeline position. On start it removes the LUT name label and refreshes
 * the timeline views. On completion it shows the name and description and refreshes again. On
 * failure it seeks the player back to the saved position and scrolls the timeline there, without
 * pausing or retrying.
 */
package com.media.editor.fragment;

import com.media.editor.material.lut.LutListener;
import com.media.editor.video.PlayerLayoutControler;

class LutCallback implements LutListener {
    final EditFragment fragment;
    final long seekPosition;

    LutCallback(EditFragment editFragment, long position) {
        this.fragment = editFragment;
        this.seekPosition = position;
    }

    @Override
    public void onComplete(String name, String desc) {
        this.fragment.filterPreviewView.addLutName(name, desc);
        this.fragment.timelineController.refreshViews();
    }

    @Override
    public void onStart() {
        this.fragment.filterPreviewView.removeLutName();
        this.fragment.timelineController.refreshViews();
    }

    @Override
    public void onFailure() {
        PlayerLayoutControler.getInstance().seekTo(this.seekPosition);
        this.fragment.timelineController.scrollToTime(this.seekPosition);
    }
}
