/*
 * Handler callback that animates the waveform of a recording sticker while it loads. Each tick
 * advances the view's scroll offset by waveSampleStep, wraps it to the sticker's on-screen length,
 * redraws, and reposts itself after baseSpacing milliseconds. A stop tick cancels queued ticks and
 * sets the offset to -1.
 */
package com.media.editor.view.frameslide;

import android.os.Handler;
import android.os.Message;

import com.media.editor.material.audio.record.RecordBean;
import com.media.editor.video.data.StickerObject;

class RecordProgressCallback implements Handler.Callback {
    RecordProgressCallback(NewStickerSlideView view){
        slideView = view;
    }
    final NewStickerSlideView slideView;
    public boolean handleMessage(Message msg) {
        // 1015: periodic record progress tick; arg2 == 1 stops it
        if (msg.what == 1015) {
            boolean stopFlg = (msg.arg2 == 1);
            if (!stopFlg) {
                StickerObject sci = slideView.getSelectSticker();
                if (sci != null && (sci instanceof RecordBean)) {
                    if (((RecordBean) sci).isLoading) {
                        slideView.waveScrollOffset += slideView.waveSampleStep;
                        long wavStart = slideView.dataController.timeToDistance(sci.getStartTime());
                        // This is the sticker length in pixels: a start at 100 px and an end at
                        // 400 px give 300, so an offset of 305 wraps back to 0.
                        int maxLength = (int) (slideView.dataController.timeToDistance(sci.getEndTime())- wavStart);
                        if (slideView.waveScrollOffset > maxLength) {
                            slideView.waveScrollOffset = 0;
                        }
                    }
                    slideView.invalidate();
                }
                slideView.uiHandler.sendEmptyMessageDelayed(1015, slideView.baseSpacing);
            } else {
                slideView.uiHandler.removeMessages(1015);
                slideView.waveScrollOffset = -1;
                slideView.invalidate();
            }
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }
}
