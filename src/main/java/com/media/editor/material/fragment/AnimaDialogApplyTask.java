/*
 * Applies the dialog's animation to its sticker in one pass: it shows the subtitle, sets the time
 * type and frame, starts the vertical move, stores the alpha and rotate frames, loads the out
 * animation, then re-enables the seek bar and calls restartDelayed.
 */
package com.media.editor.material.fragment;

class AnimaDialogApplyTask implements Runnable {
    final FragmentAnimaDialog animaDialog;

    AnimaDialogApplyTask(FragmentAnimaDialog animaDialog) {
        this.animaDialog = animaDialog;
    }

    @Override
    public void run() {
        animaDialog.showSubtitle();
        animaDialog.sticker.clip_anmia_time_type = 3;
        animaDialog.applyAnimaFrame();
        // clip_anmia_time is scaled by 1000 before it is passed on, so 1.5 becomes 1500.0.
        animaDialog.subtitleView.applyMoveVerticalAnima(animaDialog.sticker.clip_anmia_time * 1000.0F);
        animaDialog.sticker.clip_move_scale_have = true;
        animaDialog.sticker.clip_anmia_alpha_frame = animaDialog.animaFrame;
        animaDialog.sticker.clip_anmia_rotate_frame = 0;
        animaDialog.loadOutAnima(animaDialog.sticker);
        animaDialog.seekBar.setSeekBarEnable(true);
        animaDialog.restartDelayed();
    }
}
