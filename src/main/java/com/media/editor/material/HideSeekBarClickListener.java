/*
 * Click handler that hides the content view's seek bar by calling setSeekBarVisible(false);
 * repeated clicks simply repeat that call.
 */
package com.media.editor.material;

import android.view.View;

class HideSeekBarClickListener
  implements View.OnClickListener
{
  final InflexionContentLinear contentLinear;

  HideSeekBarClickListener(InflexionContentLinear paramInflexionContentLinear)
  {
    this.contentLinear = paramInflexionContentLinear;
  }

  public void onClick(View paramView)
  {
    this.contentLinear.setSeekBarVisible(false);
  }
}
