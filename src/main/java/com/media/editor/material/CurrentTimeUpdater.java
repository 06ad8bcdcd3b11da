/*
 * Runnable that reads the player's current time when it runs, not when it is posted, and seeks the
 * SlideLayoutListener's host to that time.
 */
package com.media.editor.material;

import com.media.editor.video.PlayerLayoutControler;

class CurrentTimeUpdater
  implements Runnable
{
  final SlideLayoutListener holder;

  CurrentTimeUpdater(SlideLayoutListener paramSlideLayoutListener)
  {
    this.holder = paramSlideLayoutListener;
  }

  public void run()
  {
    this.holder.host.seekToTime(PlayerLayoutControler.getInstance().getCurrentTime());
  }
}
