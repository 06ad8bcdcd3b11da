package com.media.editor.material.fragment;

import com.media.editor.material.speed.SpeedFragment;
import com.media.editor.video.PlayerLayoutControler;

/**
 * Speed panel of the single-function speed screen: after a change the player's total time
 * follows the clip's new duration.
 */
class SpeedChangeCallback implements SpeedFragment.SpeedCallback {
    final FragmentVideoBeautify fragment;

    SpeedChangeCallback(FragmentVideoBeautify fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSpeedChanged(long time, double speed, boolean isSeek) {
        PlayerLayoutControler controler = fragment.playerControler;
        if (controler == null) {
            return;
        }
        controler.setRightTime((int) controler.getDuration());
        if (isSeek) {
            controler.seekTo(time);
        }
    }
}
