/*
 * Runs on each move of the right handle. It shows the in-progress end time and pushes the handle's
 * current selected duration to the split screen total. It then marks the range edited.
 */
package com.media.editor.simpleEdit.split;

class RightDragMovingRunnable implements Runnable {
    final SplitFrameFragment owner;

    RightDragMovingRunnable(SplitFrameFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.refreshTimeByDrag(owner.rightDrag, true);
        owner.screen.updateTotalTimeForCurrent(owner.rightDrag.getSelDuration());
        owner.setDragMarked(true, "DragView-Right");
    }
}
