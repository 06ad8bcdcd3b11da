/*
 * Waveform callback: when data arrives, it makes the view rebuild its waveform and redraw, without
 * reading the passed bytes or path.
 */
package com.media.editor.view.frameslide;

import com.qihoo.vue.QhException;
import com.qihoo.vue.QhMusicWaveCallback;

class WaveCallback implements QhMusicWaveCallback {
    WaveCallback(NewStickerSlideView view){
        slideView = view;
    }
    final NewStickerSlideView slideView;
    @Override
    public void onWaveAvailable(byte[] data, String path) {
        slideView.updateWaveform();
        slideView.invalidate();
    }
    @Override
    public void onError(QhException error) {
    }
}
