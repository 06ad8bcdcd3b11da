/*
 * Wraps a native transition object, held as a raw pointer, and reads or sets its delta, its video
 * and audio elements and its valid length and time through native calls. The parent clip keeps its
 * own upcast pointer to the same object. delete releases this level first and then the parent's.
 * dyn_cast turns a generic element into a transition, or null when the native cast fails.
 */
package com.qihoo.qmeengine.core;

public class transition extends clip {
  private transient long swigCPtr;
  private transient boolean swigCMemOwnDerived;

  protected transition(long cPtr, boolean cMemoryOwn) {
    // The parent always gets ownership true, whatever cMemoryOwn is; this level's release depends
    // only on swigCMemOwnDerived.
    super(qmeengineJNI.transition_SWIGSmartPtrUpcast(cPtr), true);
    swigCMemOwnDerived = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(transition obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwnDerived) {
        // The flag is cleared before the native delete, so a later delete or the finalizer never
        // frees the pointer twice.
        swigCMemOwnDerived = false;
        qmeengineJNI.delete_transition(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public transition() {
    this(qmeengineJNI.new_transition(), true);
  }

  public int set_delta(int value) {
    return qmeengineJNI.transition_set_delta(swigCPtr, this, value);
  }

  public int delta() {
    return qmeengineJNI.transition_delta(swigCPtr, this);
  }

  public element video() {
    long cPtr = qmeengineJNI.transition_video(swigCPtr, this);
    // A zero pointer becomes null; otherwise the new element owns its native object, as audio does
    // below.
    return (cPtr == 0) ? null : new element(cPtr, true);
  }

  public element audio() {
    long cPtr = qmeengineJNI.transition_audio(swigCPtr, this);
    return (cPtr == 0) ? null : new element(cPtr, true);
  }

  public int transition_valid_length() {
    return qmeengineJNI.transition_transition_valid_length(swigCPtr, this);
  }

  public int transition_valid_time() {
    return qmeengineJNI.transition_transition_valid_time(swigCPtr, this);
  }

  public static transition dyn_cast(element rhs) {
    long cPtr = qmeengineJNI.transition_dyn_cast(element.getCPtr(rhs), rhs);
    return (cPtr == 0) ? null : new transition(cPtr, true);
  }

}
