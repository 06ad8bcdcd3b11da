/*
 * Runs when the left trim handle is released. It copies the handle's selected duration into the
 * fragment and rewrites the start time text. It sends a usage event only when isOverSea() is
 * false, then marks the range as user-edited.
 */
package com.media.editor.simpleEdit.split;

import com.media.editor.MediaApplication;
import com.media.editor.helper.StatisticsHelper;

class LeftDragDoneRunnable implements Runnable {
    final SplitFrameFragment owner;

    LeftDragDoneRunnable(SplitFrameFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.setSelDuration(owner.leftDrag.getSelDuration(), "DragView-left");
        // Passing false means no player seek happens here; only the begin text is rewritten from
        // the final handle position.
        owner.refreshTimeByDrag(owner.leftDrag, false);
        if (!MediaApplication.isOverSea()) {
            StatisticsHelper.onEvent(owner.getContext(), "qhme_split_screen_clip_use");
        }
        owner.setDragMarked(true, "DragView-left");
    }
}
