/*
 * Wraps a native effect template as a clip subtype. It adds no operations of its own, so
 * everything it offers comes from clip, component and element, each reached through the handle
 * that level received by upcast.
 */
package com.qihoo.qmeengine.core;

public class effect_template extends clip {
  private transient long swigCPtr;
  private transient boolean swigCMemOwnDerived;

  protected effect_template(long cPtr, boolean cMemoryOwn) {
    super(qmeengineJNI.effect_template_SWIGSmartPtrUpcast(cPtr), true);
    swigCMemOwnDerived = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(effect_template obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwnDerived) {
        swigCMemOwnDerived = false;
        qmeengineJNI.delete_effect_template(swigCPtr);
      }
      swigCPtr = 0;
    }
    // super.delete continues the release through clip, component and element, so one call frees
    // the whole chain.
    super.delete();
  }

  public effect_template() {
    this(qmeengineJNI.new_effect_template(), true);
  }
}
