/*
 * Wraps a native root component whose live, die, alive, lock and unlock calls forward directly to
 * native code. The constructor hands the base class an upcast pointer it always owns, while
 * ownership of its own pointer follows the argument. delete frees the derived pointer first, then
 * lets component.delete handle the base.
 */
package com.qihoo.qmeengine.core;

public class root extends component {
  private transient long swigCPtr;
  private transient boolean swigCMemOwnDerived;

  protected root(long cPtr, boolean cMemoryOwn) {
    super(qmeengineJNI.root_SWIGSmartPtrUpcast(cPtr), true);
    swigCMemOwnDerived = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(root obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwnDerived) {
        swigCMemOwnDerived = false;
        qmeengineJNI.delete_root(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public void live() {
    qmeengineJNI.root_live(swigCPtr, this);
  }

  public void die() {
    qmeengineJNI.root_die(swigCPtr, this);
  }

  public boolean alive() {
    return qmeengineJNI.root_alive(swigCPtr, this);
  }

  public void lock() {
    qmeengineJNI.root_lock(swigCPtr, this);
  }

  public void unlock() {
    qmeengineJNI.root_unlock(swigCPtr, this);
  }

  static public root dyn_cast(element e) {
    long cPtr = qmeengineJNI.root_dyn_cast(element.getCPtr(e), e);
    // A zero native result yields null; otherwise the new wrapper owns its pointer.
    return (cPtr == 0) ? null : new root(cPtr, true);
  }

  public root() {
    this(qmeengineJNI.new_root(), true);
  }

}
