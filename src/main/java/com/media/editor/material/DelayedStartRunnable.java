package com.media.editor.material;

import com.media.editor.video.PlayerLayoutControler;

/**
 * Plays the transition once the player has been seeked to just before it.
 */
class DelayedStartRunnable implements Runnable {
    final CutToFragment fragment;

    DelayedStartRunnable(CutToFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.isActive) {
            PlayerLayoutControler.getInstance().dealPlay();
        }
    }
}
