/*
 * Runnable whose run body matches AdapterRefreshRunnable's: it notifies the content view's adapter
 * that its data changed, so the list redraws.
 */
package com.media.editor.material;

class AdapterRefreshTask
  implements Runnable
{
  final InflexionContentLinear contentLinear;

  AdapterRefreshTask(InflexionContentLinear paramInflexionContentLinear)
  {
    this.contentLinear = paramInflexionContentLinear;
  }

  public void run()
  {
    this.contentLinear.adapter.notifyDataSetChanged();
  }
}
