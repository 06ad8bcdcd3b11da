package com.media.editor.material.audio;

import android.view.ViewTreeObserver;

/**
 * Once the wave area is laid out (once only), the wave and its saved marks are sized to it.
 */
class WaveResetLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final AudioWaveLinearLayout layout;

    WaveResetLayoutListener(AudioWaveLinearLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onGlobalLayout() {
        if (layout.waveOutView.getWidth() > 0) {
            layout.waveOutView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            layout.resetWave();
        }
    }
}
