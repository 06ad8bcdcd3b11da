package com.media.editor.player;

import android.widget.SeekBar;

class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
    final PlayerActivity activity;

    ProgressSeekListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        //拖动到时候显示的进度
        activity.seekProgress = progress;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Starts from the current position when a drag begins; onProgressChanged then records the drag position.
        activity.seekProgress = seekBar.getProgress();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (activity.player != null) {
            //根据播放视频总时长给seek定位
            activity.player.seekTo(activity.player.getDuration() * activity.seekProgress / 100, false);
        }
    }
}
