/*
 * Callback2 whose run casts the delivered object to Void and hands it to an empty onComplete, so
 * the result is ignored; a non-null argument would throw ClassCastException.
 */
package com.media.editor.material;

import com.qihoo.qmev3.deferred.Callback2;

class DeferredVoidCallback extends Callback2
{
  final InflexionContentLinear contentLinear;

  DeferredVoidCallback(InflexionContentLinear paramInflexionContentLinear)
  {
    this.contentLinear = paramInflexionContentLinear;
  }

  public void run(Object paramObject)
  {
    onComplete((Void)paramObject);
  }

  public void onComplete(Void paramVoid)
  {
  }
}
