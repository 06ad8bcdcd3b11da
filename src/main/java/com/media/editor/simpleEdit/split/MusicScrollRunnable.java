/*
 * Scrolls the music panel horizontally to the pixel position that the data controller maps from
 * the audio's play offset time. owner.audio is dereferenced, so it must be non-null when this
 * runs.
 */
package com.media.editor.simpleEdit.split;

class MusicScrollRunnable implements Runnable {
    final SplitFrameHost owner;
    MusicScrollRunnable(SplitFrameHost owner) {
        this.owner = owner;
    }
    @Override
    public void run() {
        long time = owner.slideView.getDataController().timeToPosition(owner.audio.getPlayOffsetTime());
        owner.scrollPanel.scrollTo((int)time, 0);
    }
}
