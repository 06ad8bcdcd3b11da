package com.media.editor.simpleEdit.split;

/**
 * Internal task used to move the slide view to the current playback offset.
 */
class ScrollToPlayOffsetTask implements Runnable {

    final SplitFrameHost owner;

    ScrollToPlayOffsetTask(SplitFrameHost owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        long offsetTime = owner.slideView.getDataController()
                .timeToPosition(owner.audio.getPlayOffsetTime());
        // The position is truncated to int, so offsets beyond Integer.MAX_VALUE pixels would wrap;
        // the vertical scroll is always reset to 0.
        owner.scrollPanel.scrollTo((int) offsetTime, 0);
    }
}
