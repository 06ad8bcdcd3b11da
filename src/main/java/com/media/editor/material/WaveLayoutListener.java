/*
 * One-shot global-layout listener that records the wave container's measured width and height into
 * the content view. If no waveform bitmap exists yet, it renders one from no audio data at that
 * size and hands the cached bitmap to the wave view. It then unregisters itself.
 */
package com.media.editor.material;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.ViewTreeObserver;

import com.media.editor.Course.Tools;

class WaveLayoutListener
  implements ViewTreeObserver.OnGlobalLayoutListener
{
  final InflexionContentLinear linear;
  boolean laidOut;

  WaveLayoutListener(InflexionContentLinear paramInflexionContentLinear)
  {
    this.linear = paramInflexionContentLinear;
    this.laidOut = false;
  }

  public void onGlobalLayout()
  {
    if (!this.laidOut)
    {
      this.laidOut = true;
      // View sizes are only known after layout, so they are read here rather than at construction.
      this.linear.waveWidth = this.linear.audioWaveOut.getWidth();
      this.linear.waveHeight = this.linear.audioWaveOut.getHeight();
      if (this.linear.waveView.getWaveBitmap() == null)
      {
        RectF localRectF = new RectF(0.0F, 0.0F, this.linear.waveWidth, this.linear.waveHeight);
        // 3dp converted to pixels for the current density, for example 9 px on a 3x screen; it is
        // passed as drawWave's last argument.
        int i = Tools.dp2px(this.linear.getContext(), 3.0F);
        this.linear.waveRenderer.drawWave((Canvas)null, (byte[])null, localRectF, i);
        this.linear.waveView.setWaveBitmap(this.linear.waveRenderer.getCacheBitmap());
      }
      Tools.removeGlobalLayoutListener(this.linear.audioWaveOut.getViewTreeObserver(), this);
    }
  }
}
