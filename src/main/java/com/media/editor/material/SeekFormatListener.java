/*
 * Formatter for the seek label that ignores the raw progress. It shows the fragment's current
 * pitch with one decimal place, for example "5.0" for pitch 5, passed through Tools.formatNumber.
 */
package com.media.editor.material;

import com.media.editor.Course.Tools;
import com.media.editor.widget.SeekBarLayoutView;

class SeekFormatListener
  implements SeekBarLayoutView.ProgressFormatter
{
  final InflexionDialogFragment fragment;

  SeekFormatListener(InflexionDialogFragment paramInflexionDialogFragment)
  {
    this.fragment = paramInflexionDialogFragment;
  }

  public String formatProgress(int paramInt)
  {
    return Tools.formatNumber(this.fragment.decimalFormat.format(this.fragment.pitch));
  }
}
