/*
 * Wraps a native filter element. It keeps its own handle and, through the element base, an upcast
 * handle, and each handle has its own ownership flag.
 */
package com.qihoo.qmeengine.core;

public class filter extends element {
  private transient boolean swigCMemOwnDerived;
  private transient long swigCPtr;

  protected filter(long cPtr, boolean cMemoryOwn) {
    super(qmeengineJNI.filter_SWIGSmartPtrUpcast(cPtr), true);
    swigCMemOwnDerived = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(filter obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Releases the filter handle first if it is owned, then lets the element base release its upcast
   * handle.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwnDerived) {
        swigCMemOwnDerived = false;
        qmeengineJNI.delete_filter(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  /**
   * Returns null when the native cast yields a zero pointer; otherwise the result owns its handle.
   */
  public static filter dyn_cast(element e) {
    long cPtr = qmeengineJNI.filter_dyn_cast(element.getCPtr(e), e);
    return (cPtr == 0) ? null : new filter(cPtr, true);
  }

  public int animation_property_count() {
    return qmeengineJNI.filter_animation_property_count(swigCPtr, this);
  }

  public String animation_property_name(int index) {
    return qmeengineJNI.filter_animation_property_name(swigCPtr, this, index);
  }

  /**
   * The anchors wrapper is built non-owning, so deleting it leaves the native data in place.
   */
  public animation_anchors animation_anchors(String property_name) {
    return new animation_anchors(qmeengineJNI.filter_animation_anchors(swigCPtr, this, property_name), false);
  }

}
