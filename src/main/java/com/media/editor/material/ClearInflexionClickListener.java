package com.media.editor.material;

import android.view.View;

/**
 * Click handler that resets the inflexion to the "none" item.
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
    // Back to item 0, "none" (type normal = 0, pitch 1.0), stored as the clip's type.
    this.contentLinear.selectItem(0, 0, 1.0f, false);
  }
}
