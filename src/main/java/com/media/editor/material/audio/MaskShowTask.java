/*
 * Shows the mask layout and draws the current mask state, then marks the panel interactive. When
 * keyframes already exist, it first moves the sticker to the keyframe state at the playback
 * position.
 */
package com.media.editor.material.audio;

import android.view.View;

import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.data.MaskKeyFrameData;
import com.media.editor.video.data.PIPVideoSticker;

class MaskShowTask implements Runnable {
    final PipMaskFragment panel;

    MaskShowTask(PipMaskFragment panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        try {
            if (panel.maskLayout != null) {
                panel.maskLayout.setVisibility(View.VISIBLE);
                if (panel.sticker == null
                        || !(panel.sticker instanceof PIPVideoSticker)
                        || !((PIPVideoSticker) panel.sticker).hasMaskKeyFrame()) // 最初进来 还没关键帧数据
                {
                    panel.maskLayout.showCurMaskState(panel.context);
                } else // 已经有关键帧数据 了
                {
                    // The time is measured from the sticker's start: a player at 5000 ms and a
                    // start of 2000 ms give 3000 ms.
                    long time = PlayerLayoutControler.getInstance().getCurrentTime() - panel.sticker.getStartTime();
                    MaskKeyFrameData tempMaskKeyFrameData = ((PIPVideoSticker) panel.sticker).getTempMaskKeyFrameDataByTime(time);
                    ((PIPVideoSticker) panel.sticker).setPositionByMaskKeyFrameData(tempMaskKeyFrameData);
                    panel.maskLayout.showCurMaskState(panel.context);
                }
            }
            // This is set even when maskLayout is null. It is skipped if any step above throws,
            // because the catch only prints the trace.
            panel.interactive = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
