/*
 * Runnable that writes a fixed animation preset onto the dialog's sticker, then refreshes what
 * depends on it: the subtitle view preview, the out animation, the seek bar, the sticker's key
 * frames and a delayed restart.
 */
package com.media.editor.material.fragment;

import com.media.editor.uiInterface.editor_context;
import com.media.editor.video.data.PIPVideoSticker;

class AnimaDialogApplyTask3 implements Runnable {
    final FragmentAnimaDialog dialog;

    AnimaDialogApplyTask3(FragmentAnimaDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.sticker.clip_anmia_time_type = 4;
        dialog.subtitleView.addRotateIn();
        dialog.applyAnimaFrame();
        dialog.sticker.clip_move_scale_have = true;
        // Copied only after applyAnimaFrame() has run, so it takes whatever value that call left
        // in animaFrame.
        dialog.sticker.clip_anmia_alpha_frame = dialog.animaFrame;
        dialog.sticker.clip_anmia_rotate_frame = 90;
        dialog.loadOutAnima(dialog.sticker);
        dialog.seekBar.setSeekBarEnable(true);
        editor_context.getInstance().resetStickerKeyFrames((PIPVideoSticker) dialog.sticker, false);
        dialog.restartDelayed();
    }
}
