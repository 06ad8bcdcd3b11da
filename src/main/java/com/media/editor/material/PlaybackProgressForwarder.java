/*
 * TimeListener that relays each time value to the KeyFramesFragment's own timeListener, reading
 * that field at every call and dropping the value when it is null.
 */
package com.media.editor.material;

class PlaybackProgressForwarder
  implements KeyFramesFragment.TimeListener
{
  final KeyFramesFragment playback;

  PlaybackProgressForwarder(KeyFramesFragment paramKeyFramesFragment)
  {
    this.playback = paramKeyFramesFragment;
  }

  public void onTime(long paramLong)
  {
    if (this.playback.timeListener != null)
      this.playback.timeListener.onTime(paramLong);
  }
}
