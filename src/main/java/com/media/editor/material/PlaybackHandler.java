/*
 * Handler on the supplied Looper that forwards seek requests to a KeyFramesFragment. Messages
 * whose what is 10001 carry a Long time in obj and trigger seekToTime; other codes do nothing.
 */
package com.media.editor.material;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class PlaybackHandler extends Handler
{
  final KeyFramesFragment playback;

  PlaybackHandler(KeyFramesFragment paramKeyFramesFragment, Looper paramLooper)
  {
    super(paramLooper);
    this.playback = paramKeyFramesFragment;
  }

  public void handleMessage(Message paramMessage)
  {
    switch (paramMessage.what)
    {
    case 10001:
      // obj must be a Long; any other type throws ClassCastException.
      this.playback.seekToTime(((Long)paramMessage.obj).longValue());
      break;
    default:
      break;
    }
    super.handleMessage(paramMessage);
  }
}
