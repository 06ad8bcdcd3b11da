/*
 * Once a waveform is ready, refreshes and redraws the music background view; the received bytes
 * are not used here and errors are dropped.
 */
package com.media.editor.view.frameslide;

import com.qihoo.vue.QhException;
import com.qihoo.vue.QhMusicWaveCallback;

class MusicBgWaveCallback implements QhMusicWaveCallback {
    final NewMusicBgSlideView view;

    MusicBgWaveCallback(NewMusicBgSlideView view) {
        this.view = view;
    }

    @Override
    public void onWaveAvailable(byte[] bytes, String filename) {
        this.view.refreshView(true);
        this.view.invalidate();
    }

    @Override
    public void onError(QhException exception) {
    }
}
