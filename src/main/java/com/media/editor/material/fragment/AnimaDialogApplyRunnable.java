/*
 * Sets the dialog's sticker to animation time type 5 and applies the animation frame and scale
 * animation. It then loads the out animation, re-enables the seek bar and restarts playback.
 */
package com.media.editor.material.fragment;

class AnimaDialogApplyRunnable implements Runnable {
    final FragmentAnimaDialog dialog;

    AnimaDialogApplyRunnable(FragmentAnimaDialog fragmentAnimaDialog) {
        dialog = fragmentAnimaDialog;
    }

    @Override
    public void run() {
        dialog.sticker.clip_anmia_time_type = 5;
        dialog.applyAnimaFrame();
        // clip_anmia_time is multiplied by 1000 before being passed on, so 0.5 becomes 500.0F.
        dialog.subtitleView.applyScaleAnima(dialog.sticker.clip_anmia_time * 1000.0F);
        dialog.sticker.clip_move_scale_have = true;
        dialog.sticker.clip_anmia_alpha_frame = dialog.animaFrame;
        dialog.sticker.clip_anmia_rotate_frame = 0;
        dialog.loadOutAnima(dialog.sticker);
        dialog.seekBar.setSeekBarEnable(true);
        dialog.restartDelayed();
    }
}
