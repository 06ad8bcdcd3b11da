/*
 * Runnable that switches the dialog's sticker to animation type 1, a fade. applyAnimaFrame runs
 * before animaFrame is copied into the alpha frame. Rotation is then zeroed, the fade plays and
 * restartDelayed is called.
 */
package com.media.editor.material.fragment;

class ApplyAlphaAnimaRunnable implements Runnable {
    final FragmentAnimaDialog dialog;

    ApplyAlphaAnimaRunnable(FragmentAnimaDialog parent) {
        dialog = parent;
    }



    @Override
    public void run() {
        dialog.sticker.clip_anmia_time_type = 1;
        dialog.applyAnimaFrame();
        dialog.sticker.clip_move_scale_have = false;
        dialog.sticker.clip_anmia_alpha_frame = dialog.animaFrame;
        dialog.sticker.clip_anmia_rotate_frame = 0;
        dialog.seekBar.setSeekBarEnable(true);
        dialog.subtitleView.applyFadeAnima(dialog.sticker.clip_anmia_time * 1000.0F);
        dialog.restartDelayed();
    }
}
