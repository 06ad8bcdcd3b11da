/*
 * Runnable that restarts playback from the start only if the content view flagged a pitch change.
 * It clears the flag first, so several queued runs replay only once.
 */
package com.media.editor.material;

import com.media.editor.Course.CourseLogger;

class DelayedPlayRunnable
  implements Runnable
{
  final InflexionContentLinear contentLinear;

  DelayedPlayRunnable(InflexionContentLinear paramInflexionContentLinear)
  {
    this.contentLinear = paramInflexionContentLinear;
  }

  public void run()
  {
    try
    {
      CourseLogger.log("wjw02", "InflexionContentLinear-onVideoUpdateType-startMilTime-2->-playHandlerAble->" + this.contentLinear.pitchChanged);
      if (this.contentLinear.pitchChanged)
      {
        this.contentLinear.pitchChanged = false;
        this.contentLinear.startPlaybackFromStart();
      }
      return;
    }
    catch (Exception localException)
    {
      // Any failure is printed and dropped, so the code that posted this runnable never sees the
      // exception.
      localException.printStackTrace();
    }
  }
}
