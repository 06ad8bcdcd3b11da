/*
 * Runnable that, when run, tells the content view's adapter its data changed so every visible list
 * item is rebound.
 */
package com.media.editor.material;

class AdapterRefreshRunnable
  implements Runnable
{
  final InflexionContentLinear contentLinear;

  AdapterRefreshRunnable(InflexionContentLinear paramInflexionContentLinear)
  {
    this.contentLinear = paramInflexionContentLinear;
  }

  public void run()
  {
    this.contentLinear.adapter.notifyDataSetChanged();
  }
}
