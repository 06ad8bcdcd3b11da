/*
 * Player error callback that takes no action and returns false, reporting the error to the player
 * as unhandled.
 */
package com.media.editor.mediarecorder;

import com.qihoo.videocloud.IQHVCPlayer;

class ErrorListener implements IQHVCPlayer.OnErrorListener {

  final RecordDetailFragment fragment;

  ErrorListener(RecordDetailFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public boolean onError(int handle, int what, int extra) {
    return false;
  }
}
