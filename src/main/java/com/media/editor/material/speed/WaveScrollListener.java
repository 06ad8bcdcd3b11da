package com.media.editor.material.speed;

import com.media.editor.material.audio.slow.WaveHorizontalScrollView;
import com.media.editor.video.PlayerLayoutControler;

/**
 * When the user drags the wave strip, playback pauses and the player shows the frame under the
 * strip's position (the same time mapping computeScrollTime uses). Scrolls made by playback
 * itself are ignored.
 */
class WaveScrollListener implements WaveHorizontalScrollView.WaveScrollListener {
    final SpeedDialogFragment2 fragment;

    WaveScrollListener(SpeedDialogFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onWaveScroll(int scrollX, boolean byUser) {
        if (!byUser) {
            return;
        }
        if (PlayerLayoutControler.getInstance().isPlaying()) {
            PlayerLayoutControler.getInstance().dealStartPause();
            PlayerLayoutControler.getInstance().initLottie(false, fragment.playerControl);
        }
        PlayerLayoutControler.getInstance().seekTo(fragment.computeScrollTime());
    }
}
