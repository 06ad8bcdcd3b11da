package com.media.editor.material.audio;

import android.view.ViewTreeObserver;

/**
 * After each layout of the wave area, the wave and its marks are sized to it again.
 */
class WaveResetLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final AudioWaveLinearLayout layout;

    WaveResetLayoutListener(AudioWaveLinearLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onGlobalLayout() {
        if (layout.waveOutView.getWidth() > 0) {
            layout.resetWave();
        }
    }
}
