/*
 * Reacts when a finger lifts from the mask layout. For a PIP video sticker with a keyframe editor
 * present, it posts a keyframe write 200 ms later, at the selected keyframe time or at the
 * editor's current position when that time is -1. When no keyframe editor is showing, it drops the
 * sticker's mask keyframe data.
 */
package com.media.editor.material.audio;

import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.view.MaskFrameLayout;

class MaskLayoutChangeListener implements MaskFrameLayout.PointUpListener {
    final PipMaskFragment panel;

    MaskLayoutChangeListener(PipMaskFragment panel) {
        this.panel = panel;
    }

    @Override
    public void onPointUp() {
        if (panel.sticker instanceof PIPVideoSticker && panel.keyFrameFragment != null) {
            long time = panel.currentKeyFrameTime;
            if (time == -1) {
                time = panel.keyFrameFragment.getCurrentPosition();  // 没有关键帧进入编辑 获得的默认 position
            }
            panel.handler.postDelayed(new DelayedMaskRestoreTask(this, time), 200L);
        } else if ((panel.keyFrameFragment == null || !panel.keyFrameFragment.isVisible())
                && panel.sticker != null && panel.sticker instanceof PIPVideoSticker
                && ((PIPVideoSticker) panel.sticker).hasMaskKeyFrame()) {
                ((PIPVideoSticker) panel.sticker).clearMaskKeyFrameData();
        }
    }
}
