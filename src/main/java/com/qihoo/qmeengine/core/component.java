/*
 * Wraps a native component, an element subtype whose members are addressed by position or by
 * element: add, insert, remove, change_index and split all act on native state and return whatever
 * int the native call gives. Members are passed by their element-level handle, so any element
 * subclass can be handed in.
 */
package com.qihoo.qmeengine.core;

public class component extends element {
  private transient long swigCPtr;
  private transient boolean swigCMemOwnDerived;

  protected component(long cPtr, boolean cMemoryOwn) {
    // As in clip, the parent level always owns the upcast handle while this level's ownership
    // follows cMemoryOwn.
    super(qmeengineJNI.component_SWIGSmartPtrUpcast(cPtr), true);
    swigCMemOwnDerived = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(component obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwnDerived) {
        swigCMemOwnDerived = false;
        qmeengineJNI.delete_component(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public int add(element e0) {
    // element.getCPtr hands over the base-level handle, and 0 for a null e0.
    return qmeengineJNI.component_add(swigCPtr, this, element.getCPtr(e0), e0);
  }

  public int insert(int pos, element e0) {
    return qmeengineJNI.component_insert(swigCPtr, this, pos, element.getCPtr(e0), e0);
  }

  public void remove(int pos) {
    qmeengineJNI.component_remove__SWIG_0(swigCPtr, this, pos);
  }

  public void remove(element e0) {
    qmeengineJNI.component_remove__SWIG_1(swigCPtr, this, element.getCPtr(e0), e0);
  }

  public int change_index(int pos0, int pos1) {
    return qmeengineJNI.component_change_index__SWIG_0(swigCPtr, this, pos0, pos1);
  }

  public int change_index(element e0, int pos) {
    return qmeengineJNI.component_change_index__SWIG_1(swigCPtr, this, element.getCPtr(e0), e0, pos);
  }

  public int split(element e, int at) {
    return qmeengineJNI.component_split(swigCPtr, this, element.getCPtr(e), e, at);
  }

  public static component dyn_cast(element e) {
    long cPtr = qmeengineJNI.component_dyn_cast(element.getCPtr(e), e);
    // Null when the native cast gives 0; otherwise an owning component wrapper.
    return (cPtr == 0) ? null : new component(cPtr, true);
  }

	public component() {
    this(qmeengineJNI.new_component(), true);
  }
}
