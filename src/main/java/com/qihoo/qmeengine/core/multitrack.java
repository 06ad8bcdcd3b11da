/*
 * Wraps a native multitrack that extends root. It exposes its layers as a layer_container, and its
 * lifecycle and locking calls go to multitrack-specific native functions. The constructor passes
 * an upcast pointer to root, and delete frees the derived handle before chaining to root's delete.
 * dyn_cast converts an element, returning null when the native cast yields zero.
 */
package com.qihoo.qmeengine.core;

public class multitrack extends root {
  private transient long swigCPtr;
  private transient boolean swigCMemOwnDerived;

  // ***** CXX Initial Methods *****
  protected multitrack(long cPtr, boolean cMemoryOwn) {
    // root always owns the upcast pointer, regardless of cMemoryOwn.
    super(qmeengineJNI.multitrack_SWIGSmartPtrUpcast(cPtr), true);
    swigCMemOwnDerived = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(multitrack obj) {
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
        qmeengineJNI.delete_multitrack(this.swigCPtr);
      }
      swigCPtr = 0;
    }

    // Always reached, so the root part is released after the derived handle.
    super.delete();
  }

  // ***** CXX Extend Methods *****
  public layer_container layers() {
    // Each call builds a new owning layer_container wrapper around the returned pointer.
    return new layer_container(qmeengineJNI.multitrack_layers(this.swigCPtr, this), true);
  }

  public static multitrack dyn_cast(element obj) {
    long cPtr = qmeengineJNI.multitrack_dyn_cast(element.getCPtr(obj), obj);
    return (cPtr == 0) ? null : new multitrack(cPtr, true);
  }

  @Override
  public void live() {
    qmeengineJNI.multitrack_live(this.swigCPtr, this);
  }

  @Override
  public void die() {
    qmeengineJNI.multitrack_die(this.swigCPtr, this);
  }

  @Override
  public boolean alive() {
    return qmeengineJNI.multitrack_alive(this.swigCPtr, this);
  }

  @Override
  public void lock() {
    qmeengineJNI.multitrack_lock(this.swigCPtr, this);
  }

  @Override
  public void unlock() {
    qmeengineJNI.multitrack_unlock(this.swigCPtr, this);
  }
}
