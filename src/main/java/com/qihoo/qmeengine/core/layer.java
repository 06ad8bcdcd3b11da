/*
 * Wraps a native layer that is also a component. The constructor gives the component superclass an
 * upcast pointer and keeps its own derived handle. delete releases the derived handle first and
 * then chains to component's delete. dyn_cast turns an element into a layer wrapper, or null when
 * the native cast yields zero.
 */
package com.qihoo.qmeengine.core;

public class layer extends component {
  private transient long swigCPtr;
  private transient boolean swigCMemOwnDerived;

  // ***** CXX Initial Methods *****
  protected layer(long cPtr, boolean cMemoryOwn) {
    // The superclass always receives ownership true for the upcast pointer, whatever cMemoryOwn
    // says; only the derived handle follows the caller's flag.
    super(qmeengineJNI.layer_SWIGSmartPtrUpcast(cPtr), true);
    swigCMemOwnDerived = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(layer obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  protected void finalize() {
    delete();
  }

  @Override
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwnDerived) {
        swigCMemOwnDerived = false;
        qmeengineJNI.delete_layer(this.swigCPtr);
      }
      swigCPtr = 0;
    }

    // Runs even when the derived handle was already zero, so the base part is always released
    // through its own delete.
    super.delete();
  }

  // ***** CXX Extend Methods *****
  public layer() {
    this(qmeengineJNI.new_layer(), true);
  }

  public static layer dyn_cast(element obj) {
    long cPtr = qmeengineJNI.layer_dyn_cast(element.getCPtr(obj), obj);
    return (cPtr == 0) ? null : new layer(cPtr, true);
  }
}
