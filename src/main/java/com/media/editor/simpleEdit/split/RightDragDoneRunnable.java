/*
 * Runs when the right trim handle is released. It commits the handle's selected duration and
 * rewrites the end text from that committed length. It then pushes the new length to the split
 * screen's total time, sends a usage event when isOverSea() is false, and marks the range edited.
 */
package com.media.editor.simpleEdit.split;

import com.media.editor.MediaApplication;
import com.media.editor.helper.StatisticsHelper;

class RightDragDoneRunnable implements Runnable {
    final SplitFrameFragment owner;

    RightDragDoneRunnable(SplitFrameFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.setSelDuration(owner.rightDrag.getSelDuration(), "DragView-Right");
        owner.refreshTimeByDrag(owner.rightDrag, false);
        // Only the right handle changes the range length, so unlike the left-handle task this one
        // also updates the screen's total time.
        owner.screen.updateTotalTimeForCurrent(owner.rightDrag.getSelDuration());
        if (!MediaApplication.isOverSea()) {
            StatisticsHelper.onEvent(owner.getContext(), "qhme_split_screen_clip_use");
        }
        owner.setDragMarked(true, "DragView-Right");
    }
}
