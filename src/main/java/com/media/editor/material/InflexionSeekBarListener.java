/*
 * Seek-bar listener that turns bar positions into pitch values with progressToPitch. While the
 * user drags, it pushes each value to playback through setInflexionToMlt. When the drag ends, it
 * pushes the final value once more and reloads the audio waveform for that pitch.
 */
package com.media.editor.material;

import android.widget.SeekBar;

import com.media.editor.Course.CourseLogger;

class InflexionSeekBarListener
  implements SeekBar.OnSeekBarChangeListener
{
  final InflexionContentLinear linear;
  /**
   * True only between the start and the stop of a user drag. Progress changes that arrive outside
   * a drag are ignored.
   */
  boolean tracking;

  InflexionSeekBarListener(InflexionContentLinear paramInflexionContentLinear)
  {
    this.linear = paramInflexionContentLinear;
    this.tracking = false;
  }

  public void onProgressChanged(SeekBar paramSeekBar, int paramInt, boolean paramBoolean)
  {
    CourseLogger.log("wjw02", "InflexionContentLinear--onProgressChanged-cur_progress->" + paramInt);
    if (this.tracking)
    {
      float f = this.linear.progressToPitch(paramSeekBar.getProgress());
      this.linear.setInflexionToMlt(f);
    }
  }

  public void onStartTrackingTouch(SeekBar paramSeekBar)
  {
    CourseLogger.log("wjw02", "InflexionContentLinear--onStartTrackingTouch-01->");
    this.tracking = true;
    float f = this.linear.progressToPitch(paramSeekBar.getProgress());
    this.linear.setInflexionToMlt(f);
  }

  public void onStopTrackingTouch(SeekBar paramSeekBar)
  {
    CourseLogger.log("wjw02", "InflexionContentLinear--onStopTrackingTouch--onStartTrackingTouchMark->" + this.tracking);
    // Only reloads the waveform when a drag was actually in progress. The flag is cleared in
    // either case, so the next stop without a start does nothing.
    if (this.tracking)
    {
      float f = this.linear.progressToPitch(paramSeekBar.getProgress());
      this.linear.setInflexionToMlt(f);
      this.linear.loadAudioWave(this.linear.inflexionBean.mAudioObject, f);
    }
    this.tracking = false;
  }
}
