package com.media.editor.material.audio.record;

import com.media.editor.video.PlayerLayoutControler;

/**
 * Starts the editor's player after the recorder has closed, so the new voice-over is heard.
 */
class DelayedPlayRunnable implements Runnable {
    final RecordFragment fragment;

    DelayedPlayRunnable(RecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        PlayerLayoutControler.getInstance().dealPlay();
    }
}
