/*
 * Toggles playback from the play button. A playing video is paused and a paused one resumes; in
 * any other state the video is rewound to the start and played again. Each branch swaps the button
 * icon to match the new state.
 */
package com.media.editor.player;

import android.view.View;
import android.widget.SeekBar;

import androidx.core.content.ContextCompat;

import com.media.editor.R;

class PlayPauseClickListener implements View.OnClickListener {
    final PlayerActivity activity;
    final SeekBar seekBar;

    PlayPauseClickListener(PlayerActivity activity, SeekBar seekBar) {
        this.activity = activity;
        this.seekBar = seekBar;
    }

    @Override
    public void onClick(View view) {
        try {
            // The player is checked for null because onCreate can return before creating it. The
            // last branch handles a video that is neither playing nor paused.
            if (activity.player != null && activity.player.isPlaying()) {
                //如果该视频正在播放
                activity.player.pause();
                activity.playButton.setImageDrawable(null);
                activity.playButton.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.player_play));
            } else if (activity.player != null && activity.player.isPaused()) {
                //如果该视频暂停
                activity.player.start();
                activity.playButton.setImageDrawable(null);
                activity.playButton.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.player_pause));
            } else {
                //如果该视频播放结束
                seekBar.setProgress(0);
                activity.player.seekTo(0);
                activity.player.start();
                activity.playButton.setImageDrawable(null);
                activity.playButton.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.player_pause));
            }
        } catch (Exception e) {
            // Any exception from the player calls is printed and swallowed, and the icon is left
            // as it was for that tap.
            e.printStackTrace();
        }
    }
}
