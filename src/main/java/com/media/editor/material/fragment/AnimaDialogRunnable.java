/*
 * Sets up a rotation animation on the owner's sticker and its subtitle view. It records the
 * animation type and frames on the sticker, loads the out animation, re-enables the seek bar and
 * schedules a delayed restart.
 */
package com.media.editor.material.fragment;

 class AnimaDialogRunnable implements Runnable {final FragmentAnimaDialog owner;
    AnimaDialogRunnable(FragmentAnimaDialog o){owner=o;}
 @Override
                public void run() {
                    owner.sticker.clip_anmia_time_type = 4;
                    owner.applyAnimaFrame();
                    // clip_anmia_time is scaled by 1000 before it is passed, so a value of 1.5
                    // becomes 1500.0.
                    owner.subtitleView.applyRotateAnima(owner.sticker.clip_anmia_time * 1000.0F);
                    owner.sticker.clip_move_scale_have = false;
                    owner.sticker.clip_anmia_alpha_frame = owner.animaFrame;
                    owner.sticker.clip_anmia_rotate_frame = 90;
                    owner.loadOutAnima(owner.sticker);
                    owner. seekBar.setSeekBarEnable(true);
                    owner.restartDelayed();
                }
            }
