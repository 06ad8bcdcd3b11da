package com.dratalia.videoplayer.videomanage.controller;

import android.widget.SeekBar;

/**
 * The progress bar: while the user drags it the controls stay up; on release the video seeks to
 * the chosen point (progress / max of the duration).
 */
class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final VideoControllerView controller;

    SeekBarListener(VideoControllerView controller) {
        this.controller = controller;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        controller.isDragging = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        controller.isDragging = false;
        if (controller.controlView == null || seekBar.getMax() <= 0) {
            return;
        }
        long position = (long) controller.controlView.getDuration() * seekBar.getProgress() / seekBar.getMax();
        controller.controlView.seekTo((int) position);
        controller.toggleController();
    }
}
