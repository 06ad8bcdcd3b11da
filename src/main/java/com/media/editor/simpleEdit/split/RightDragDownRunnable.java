/*
 * Runs when the right handle is pressed: like the left handle, it drops any pending programmatic
 * slide time and hides the current cover bitmap.
 */
package com.media.editor.simpleEdit.split;

class RightDragDownRunnable implements Runnable {
    final SplitFrameFragment owner;

    RightDragDownRunnable(SplitFrameFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.setFrameDragging(true);
        owner.resetSlideTime();
        owner.screen.hideCurCoverBmp();
    }
}
