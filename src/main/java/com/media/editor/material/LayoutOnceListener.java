/*
 * Global-layout listener that positions the content view's percentage text once layout has
 * happened, then removes itself from the seek bar's tree observer.
 */
package com.media.editor.material;

import android.view.ViewTreeObserver;

import com.media.editor.Course.Tools;

class LayoutOnceListener
  implements ViewTreeObserver.OnGlobalLayoutListener
{
  final InflexionContentLinear linear;
  boolean laidOut;

  LayoutOnceListener(InflexionContentLinear paramInflexionContentLinear)
  {
    this.linear = paramInflexionContentLinear;
    this.laidOut = false;
  }

  public void onGlobalLayout()
  {
    // The laidOut flag stops a second update if the listener fires again before its removal takes
    // effect.
    if (!this.laidOut)
    {
      this.laidOut = true;
      this.linear.updatePerTextPosition();
      Tools.removeGlobalLayoutListener(this.linear.seekBar.getViewTreeObserver(), this);
    }
  }
}
