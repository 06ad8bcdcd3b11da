/*
 * Receives music waveform results and hands the bytes to the audio view for parsing; the file name
 * is ignored and errors are dropped without any action.
 */
package com.media.editor.view.frameslide;

import com.qihoo.vue.QhException;
import com.qihoo.vue.QhMusicWaveCallback;

class MusicAudioWaveListener implements QhMusicWaveCallback {
    final MusicAudioView view;

    MusicAudioWaveListener(MusicAudioView view) {
        this.view = view;
    }

    @Override
    public void onWaveAvailable(byte[] bytes, String filename) {
        this.view.parseWave(bytes);
    }

    @Override
    public void onError(QhException exception) {
    }
}
