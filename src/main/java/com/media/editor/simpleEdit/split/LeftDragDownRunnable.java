/*
 * Runs when the left handle is pressed: it drops any pending programmatic slide time so the strip
 * position counts again, and hides the current cover bitmap.
 */
package com.media.editor.simpleEdit.split;

class LeftDragDownRunnable implements Runnable {
    final SplitFrameFragment owner;

    LeftDragDownRunnable(SplitFrameFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.setFrameDragging(false);
        owner.resetSlideTime();
        owner.screen.hideCurCoverBmp();
    }
}
