/*
 * Runnable that switches the dialog's sticker to animation type 2 with move-scale on. The subtitle
 * is shown first, and applyAnimaFrame runs before animaFrame is copied. Rotation is zeroed and the
 * out-animation reloaded, then horizontal movement plays and restartDelayed is called.
 */
package com.media.editor.material.fragment;

class ApplyScaleAnimaRunnable implements Runnable {
    final FragmentAnimaDialog dialog;

    ApplyScaleAnimaRunnable(FragmentAnimaDialog parent) {
        dialog = parent;
    }



    @Override
    public void run() {
        dialog.showSubtitle();
        dialog.sticker.clip_anmia_time_type = 2;
        dialog.applyAnimaFrame();
        dialog.sticker.clip_move_scale_have = true;
        dialog.sticker.clip_anmia_alpha_frame = dialog.animaFrame;
        dialog.sticker.clip_anmia_rotate_frame = 0;
        dialog.loadOutAnima(dialog.sticker);
        dialog.seekBar.setSeekBarEnable(true);
        dialog.subtitleView.applyMoveHorizontalAnima(dialog.sticker.clip_anmia_time * 1000.0F);
        dialog.restartDelayed();
    }
}
