/*
 * Callback2 that works only once the wave loader is idle. It then combines the content view's
 * stored waveData with the unwrapped result it receives and draws the merged wave. While loading
 * is still in progress, the result is dropped; drawing errors are printed rather than thrown.
 */
package com.media.editor.material;

import com.qihoo.qmev3.deferred.Callback2;
import com.qihoo.qmev3.deferred.DeferredUtils;

class InflexionSyncCallback extends Callback2<Object>
{
  final InflexionContentLinear contentLinear;

  InflexionSyncCallback(InflexionContentLinear paramInflexionContentLinear)
  {
    this.contentLinear = paramInflexionContentLinear;
  }

  public void run(Object paramObject)
  {
    if (!this.contentLinear.waveLoader.isLoading())
    {
      try
      {
        this.contentLinear.drawWave(DeferredUtils.combine(this.contentLinear.waveData, DeferredUtils.unwrap(paramObject)));
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
    }
  }
}
