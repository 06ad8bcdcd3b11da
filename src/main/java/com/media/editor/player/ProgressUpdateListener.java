/*
 * Mirrors the player's progress callbacks onto the seek bar and the time labels, and resets the
 * play button icon when playback reaches the end.
 */
package com.media.editor.player;

import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.media.editor.R;
import com.qihoo.videocloud.IQHVCPlayer;

import common.logger.Logger2;

class ProgressUpdateListener implements IQHVCPlayer.onProgressChangeListener {
    final PlayerActivity activity;
    final SeekBar seekBar;
    final TextView positionView;
    final TextView durationView;

    ProgressUpdateListener(PlayerActivity activity, SeekBar seekBar, TextView positionView, TextView durationView) {
        this.activity = activity;
        this.seekBar = seekBar;
        this.positionView = positionView;
        this.durationView = durationView;
    }

    @Override
    public void onProgressChange(int handle, int total, int progress) {
        Logger2.log("PlayerActivity", "handle " + handle + " total " + total + " progress " + progress);
        // The bar uses a 0 to 100 percentage scale. For example, progress 30,000 of total 120,000
        // sets 25, and integer division drops any fraction.
        if (progress != 0) {
            seekBar.setProgress(progress * 100 / total);
            // Playback counts as finished only when progress exactly equals total. The icon then
            // shows play, so the button offers to play again.
            if (progress == total) {
                //如果播放结束
                activity.playButton.setImageDrawable(null);
                activity.playButton.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.player_play));
            }
        } else {
            //如果播放进度为0
            seekBar.setProgress(0);
        }
        //显示当前播放的进度. ms转时分秒
        positionView.setText(PlayerActivity.formatTime(progress));
        //显示当前视频总时长
        durationView.setText(PlayerActivity.formatTime(total));
    }
}
