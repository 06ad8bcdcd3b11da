/*
 * Click listener that does nothing. Setting it makes a view clickable, so that view consumes its
 * taps.
 */
package com.media.editor.material;

import android.view.View;

class NoOpClickListener
  implements View.OnClickListener
{
  final InflexionContentLinear contentLinear;

  NoOpClickListener(InflexionContentLinear paramInflexionContentLinear)
  {
    this.contentLinear = paramInflexionContentLinear;
  }

  public void onClick(View paramView)
  {
  }
}
