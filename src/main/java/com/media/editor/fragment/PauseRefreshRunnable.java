package com.media.editor.fragment;

/**
 * The preview paused: posted after the pause so the timeline's split button state and the key
 * frame navigation follow the position where playback stopped.
 */
class PauseRefreshRunnable implements Runnable {
    final EditFragment fragment;

    PauseRefreshRunnable(EditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.timelineController == null || !fragment.isAdded()) {
            return;
        }
        fragment.timelineController.refreshPlayState();
        fragment.updateKeyFrameNavState(-1L);
    }
}
