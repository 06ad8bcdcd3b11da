/*
 * Moves the mask to match the current playback position. It turns player time into a time within
 * the sticker, applies the keyframe mask data to the sticker, then redraws the mask layout.
 */
package com.media.editor.material.audio;

import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.data.MaskKeyFrameData;
import com.media.editor.video.data.PIPVideoSticker;

class SyncMaskPositionTask implements Runnable {
    final PipMaskFragment panel;

    SyncMaskPositionTask(PipMaskFragment panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        if (panel.sticker != null && panel.maskLayout != null) {
            // Nothing happens when the sticker or the mask layout is missing. A player at 8000 ms
            // and a sticker starting at 6000 ms give 2000 ms. The cast assumes the sticker is a
            // PIPVideoSticker.
            long time = PlayerLayoutControler.getInstance().getCurrentTime() - panel.sticker.getStartTime();
            MaskKeyFrameData tempMaskKeyFrameData = ((PIPVideoSticker) panel.sticker).getTempMaskKeyFrameDataByTime(time);
            ((PIPVideoSticker) panel.sticker).setPositionByMaskKeyFrameData(tempMaskKeyFrameData);
            panel.maskLayout.showCurMaskState(panel.context);
        }
    }
}
