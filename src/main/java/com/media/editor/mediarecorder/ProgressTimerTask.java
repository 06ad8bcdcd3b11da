/*
 * Timer-thread task that sends message 0 to the fragment's handler while a player exists and is
 * playing, so the seek bar is updated on the handler's thread.
 */
package com.media.editor.mediarecorder;

import java.util.TimerTask;

class ProgressTimerTask extends TimerTask {

  final RecordDetailFragment fragment;

  ProgressTimerTask(RecordDetailFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    try {
      if (fragment.player != null && fragment.player.isPlaying()) {
        fragment.handler.sendEmptyMessage(0);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
