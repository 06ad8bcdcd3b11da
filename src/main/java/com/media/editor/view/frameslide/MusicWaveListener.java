/*
 * Callback for audio waveform extraction: when a waveform arrives, the view reloads it and
 * redraws; the delivered bytes, the description and errors are ignored.
 */
package com.media.editor.view.frameslide;

import com.qihoo.vue.QhException;
import com.qihoo.vue.QhMusicWaveCallback;

/**
 * 音频波形回调：波形返回后刷新视图。
 */
class MusicWaveListener implements QhMusicWaveCallback {
    final CutMusicSlideView view;

    MusicWaveListener(CutMusicSlideView view) {
        this.view = view;
    }

    @Override
    public void onError(QhException error) {
    }

    @Override
    public void onWaveAvailable(byte[] waveDate, String desc) {
        view.loadWaveform(true);
        view.invalidate();
    }
}
