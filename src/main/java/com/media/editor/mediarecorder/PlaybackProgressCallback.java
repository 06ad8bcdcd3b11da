/*
 * Handler callback on the handler's thread: for message 0, sent by the progress timer task, it
 * moves the seek bar to the player's current position, and it ignores other messages.
 */
package com.media.editor.mediarecorder;

import android.os.Handler;
import android.os.Message;

class PlaybackProgressCallback implements Handler.Callback {

  final RecordDetailFragment fragment;

  PlaybackProgressCallback(RecordDetailFragment fragment) {
    this.fragment = fragment;
  }


  @Override
  public boolean handleMessage(Message msg) {
    switch (msg.what) {
      case 0:
        if (fragment.player != null) {
          // Setting the progress also fires SeekListener.onProgressChanged with fromUser false,
          // which updates the time label.
          fragment.progressBar.setProgress(fragment.player.getCurrentPosition());
        }
        break;
    }
    return false;
  }
}
