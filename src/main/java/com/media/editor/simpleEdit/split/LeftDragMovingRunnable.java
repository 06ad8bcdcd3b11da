/*
 * Runs on each move of the left handle: it seeks the player to the new start unless it is playing,
 * updates the begin text and marks the range edited.
 */
package com.media.editor.simpleEdit.split;

class LeftDragMovingRunnable implements Runnable {
    final SplitFrameFragment owner;

    LeftDragMovingRunnable(SplitFrameFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.refreshTimeByDrag(owner.leftDrag, true);
        owner.setDragMarked(true, "DragView-left");
    }
}
