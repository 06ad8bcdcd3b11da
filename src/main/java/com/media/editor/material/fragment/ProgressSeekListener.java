/*
 * Forwards seek bar drags to FrameAdjustDialogFragment.applyProgress, passing false as the second
 * argument; touch start and stop do nothing.
 */
package com.media.editor.material.fragment;

import android.widget.SeekBar;

/**
 * adjust progress seek controller
 */
class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener{
    final FrameAdjustDialogFragment owner;

    ProgressSeekListener(FrameAdjustDialogFragment frameAdjustDialogFragment) {
        this.owner = frameAdjustDialogFragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only changes made by the user are applied, so progress set from code is not fed back
        // into applyProgress.
        if (fromUser) {
            owner.applyProgress(progress, false);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
