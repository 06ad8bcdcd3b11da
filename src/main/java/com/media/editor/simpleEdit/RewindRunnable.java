/*
 * Seeks the shared player to time 0; if the fragment is playing, pausing and then starting again
 * restarts playback after the seek.
 */
package com.media.editor.simpleEdit;

import com.media.editor.video.PlayerLayoutControler;

class RewindRunnable implements Runnable {
    final Fragment_SplitScreen fragment;

    RewindRunnable(Fragment_SplitScreen fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {

        PlayerLayoutControler.getInstance().seekTo(0L);
        if (fragment.playState) {
            fragment.pausePlay();
            fragment.startPlay();
        }
    }

}
