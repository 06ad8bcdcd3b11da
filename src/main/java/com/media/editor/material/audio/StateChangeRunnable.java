package com.media.editor.material.audio;

/**
 * Shows the player's new state on the cut panel's play button (main thread).
 */
class StateChangeRunnable implements Runnable {
    final AudioCutDialog dialog;

    StateChangeRunnable(AudioCutDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.refreshPlayerState();
    }
}
