package com.media.editor.material;

import android.view.View;

/**
 * Click handler that resets the inflexion, passing false.
 */
class ClearInflexionClickListener
  implements View.OnClickListener
{
  final InflexionContentLinear contentLinear;

  ClearInflexionClickListener(InflexionContentLinear paramInflexionContentLinear)
  {
    this.contentLinear = paramInflexionContentLinear;
  }

  public void onClick(View paramView)
  {
    this.contentLinear.resetInflexion(false);
  }
}
