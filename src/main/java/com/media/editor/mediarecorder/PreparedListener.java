/*
 * Once the player is prepared, it seeks to the seek bar's position, starts the 100 ms progress
 * timer and then starts playback.
 */
package com.media.editor.mediarecorder;

import com.qihoo.videocloud.IQHVCPlayer;

class PreparedListener implements IQHVCPlayer.OnPreparedListener {

  final RecordDetailFragment fragment;

  PreparedListener(RecordDetailFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onPrepared() {
    // Turns bar progress into media time; because bindMediaInfo sets the max to the duration,
    // progress 3000 of max 10000 on a 10000 ms clip gives 3000.
    fragment.player.seekTo(
        (int)
            (fragment.progressBar.getProgress() * fragment.media.duration
                / fragment.progressBar.getMax()));
    fragment.startProgressTimer();
    fragment.player.start();
  }
}
