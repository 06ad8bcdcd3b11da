/*
 * Handles the end of playback by rewinding and releasing the player with its texture view, then
 * posting a view reset through the fragment's handler.
 */
package com.media.editor.mediarecorder;

import com.media.editor.player.PlayerReleaseHelper;
import com.qihoo.videocloud.IQHVCPlayer;

class CompletionListener implements IQHVCPlayer.OnCompletionListener {

  final RecordDetailFragment fragment;

  CompletionListener(RecordDetailFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onCompletion(int handle) {
    fragment.player.seekTo(0);
    PlayerReleaseHelper.releaseWithTextureView(fragment.player, fragment.videoView);
    fragment.handler.post(new ResetViewsRunnable(this));
    // Clearing the reference makes the next play press build a new player through initPlayer.
    fragment.player = null;
  }
}
