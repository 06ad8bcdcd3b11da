/*
 * Wraps a native container of layers tied to an owner element. Index-based access, removal,
 * counting, clearing and a visibility flag are all forwarded to qmeengineJNI with the container's
 * handle. parent and at wrap the returned pointers in new owning wrappers, and a zero pointer
 * becomes null. delete frees the native container only when this wrapper owns it.
 */
package com.qihoo.qmeengine.core;

public class layer_container {
  private transient long swigCPtr;
  private transient boolean swigCMemOwn;

  // ***** CXX Initial Methods *****
  protected layer_container(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(layer_container obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        qmeengineJNI.delete_layer_container(this.swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  // ***** CXX Extend Methods *****
  public layer_container(element owner) {
    // The owner's handle comes from element.getCPtr, so a null owner is sent as 0; the new
    // container is owned by this wrapper.
    this(qmeengineJNI.new_layer_container(element.getCPtr(owner), owner), true);
  }

  public element parent() {
    long cPtr = qmeengineJNI.layer_container_parent(this.swigCPtr, this);
    // Builds a new owning element wrapper on every call, so repeated calls do not return the same
    // Java object.
    return (cPtr == 0) ? null : new element(cPtr, true);
  }

  public layer at(int idx) {
    long cPtr = qmeengineJNI.layer_container_at(this.swigCPtr, this, idx);
    // idx is passed unchecked to native code; a zero result becomes null rather than an exception.
    return (cPtr == 0) ? null : new layer(cPtr, true);
  }

  public void remove(int idx) {
    // Removal by index is done natively; no range check happens here.
    qmeengineJNI.layer_container_remove(this.swigCPtr, this, idx);
  }

  public boolean empty() {
    return qmeengineJNI.layer_container_empty(this.swigCPtr, this);
  }

  public int count() {
    return qmeengineJNI.layer_container_count(this.swigCPtr, this);
  }

  public void clear() {
    qmeengineJNI.layer_container_clear(this.swigCPtr, this);
  }

  public void set_visible(boolean visible) {
    qmeengineJNI.layer_container_set_visible(this.swigCPtr, this, visible);
  }

  public boolean visible() {
    return qmeengineJNI.layer_container_visible(this.swigCPtr, this);
  }
}
