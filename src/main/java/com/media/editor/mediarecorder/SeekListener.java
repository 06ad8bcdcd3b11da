/*
 * Keeps the time label and player position in step with the seek bar. Every progress change, from
 * the timer or the user, rewrites the current-time text; only user drags seek the player. Touching
 * the bar pauses playback and shows the play button, and releasing it does not resume.
 */
package com.media.editor.mediarecorder;

import android.view.View;
import android.widget.SeekBar;

import com.media.editor.util.TimeFormatUtils;

class SeekListener implements SeekBar.OnSeekBarChangeListener {

  final RecordDetailFragment fragment;

  SeekListener(RecordDetailFragment recordDetailFragment) {
    this.fragment = recordDetailFragment;
  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    fragment.curTimeText.setText(
        TimeFormatUtils.formatHmsMillis(progress * fragment.media.duration / seekBar.getMax()));
    if (fromUser) {
      try {
        if (fragment.player != null) {
          // Seeking only when fromUser keeps timer updates from seeking the player back onto
          // itself.
          fragment.player.seekTo(
              (int)
                  (fragment.progressBar.getProgress()
                      * fragment.media.duration
                      / fragment.progressBar.getMax()));
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {
    // Pausing while dragging stops timer updates from pulling the bar away from the finger.
    if (fragment.player != null && fragment.player.isPlaying()) {
      fragment.player.pause();
      fragment.playButton.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {
  }
}
