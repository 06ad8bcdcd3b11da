/*
 * Applies an animation choice to a FragmentAnimaDialog's sticker in a fixed order. It shows the
 * subtitle, sets the time type and applies the frame, then clears move-scale, copies animaFrame
 * into the alpha frame with zero rotation and loads the out animation. Finally it re-enables the
 * seek bar, resets the sticker's key frames and restarts.
 */
package com.media.editor.material.fragment;

import com.media.editor.uiInterface.editor_context;
import com.media.editor.video.data.PIPVideoSticker;

class AnimaDialogApplyTask2 implements Runnable {

    final FragmentAnimaDialog dialog;

    AnimaDialogApplyTask2(FragmentAnimaDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.showSubtitle();
        dialog.sticker.clip_anmia_time_type = 1;
        dialog.applyAnimaFrame();
        dialog.sticker.clip_move_scale_have = false;
        dialog.sticker.clip_anmia_alpha_frame = dialog.animaFrame;
        dialog.sticker.clip_anmia_rotate_frame = 0;
        dialog.loadOutAnima(dialog.sticker);
        dialog.seekBar.setSeekBarEnable(true);
        // The sticker must be a PIPVideoSticker, or the cast throws.
        editor_context.getInstance().resetStickerKeyFrames((PIPVideoSticker) dialog.sticker, false);
        dialog.restartDelayed();
    }
}
