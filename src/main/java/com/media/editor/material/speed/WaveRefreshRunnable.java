/*
 * Runs on the main thread after WaveDataCallback fills waveBytes, and redraws the fragment's
 * waveform.
 */
package com.media.editor.material.speed;

class WaveRefreshRunnable implements Runnable {
    final WaveDataCallback callback;

    WaveRefreshRunnable(WaveDataCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.fragment.refreshWave();
    }
}
