package com.media.editor.material.fragment;

import com.media.editor.video.PlayerLayoutControler;

/**
 * Runs shortly after the engine dropped the watermark: refreshes the preview so the frame on
 * screen is drawn without it.
 */
class WatermarkClearedRunnable implements Runnable {
    final FragmentVideoBeautify fragment;

    WatermarkClearedRunnable(FragmentVideoBeautify fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (!fragment.isAdded() || fragment.playerControler == null) {
            return;
        }
        fragment.playerControler.refresh();
    }
}
