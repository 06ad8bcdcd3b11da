/*
 * Wraps a native track component. It reports its layers, type and mute flag, and manages
 * transitions addressed by an int position through insert, update, remove and validity queries.
 * Like root, it passes an always-owned upcast pointer to component and tracks its own pointer's
 * ownership separately. The derived pointer is freed before component.delete runs.
 */
package com.qihoo.qmeengine.core;

public class track extends component {
  private transient long swigCPtr;
  private transient boolean swigCMemOwnDerived;

  protected track(long cPtr, boolean cMemoryOwn) {
    super(qmeengineJNI.track_SWIGSmartPtrUpcast(cPtr), true);
    swigCMemOwnDerived = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(track obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwnDerived) {
        swigCMemOwnDerived = false;
        qmeengineJNI.delete_track(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public layer_container layers() {
    // Each call returns a new owned layer_container wrapper, so repeated calls produce separate
    // wrappers to delete.
    return new layer_container(qmeengineJNI.track_layers(swigCPtr, this), true);
  }

  public void set_type(int type) {
    qmeengineJNI.track_set_type(swigCPtr, this, type);
  }

  public int type() {
    return qmeengineJNI.track_type(swigCPtr, this);
  }

  public void set_mute(boolean mute) {
    qmeengineJNI.track_set_mute(swigCPtr, this, mute);
  }

  public boolean mute() {
    return qmeengineJNI.track_mute(swigCPtr, this);
  }

  public int insert_transition(int at, transition t) {
    return qmeengineJNI.track_insert_transition(swigCPtr, this, at, transition.getCPtr(t), t);
  }

  public int update_transition(int at, int length) {
    return qmeengineJNI.track_update_transition(swigCPtr, this, at, length);
  }

  public boolean remove_transition(int at) {
    return qmeengineJNI.track_remove_transition(swigCPtr, this, at);
  }

  public int transition_count() {
    return qmeengineJNI.track_transition_count(swigCPtr, this);
  }

  public boolean transition_valid(int at) {
    return qmeengineJNI.track_transition_valid(swigCPtr, this, at);
  }

  public int transition_valid_length(int at) {
    return qmeengineJNI.track_transition_valid_length(swigCPtr, this, at);
  }

  public int transition_valid_time(int at) {
    return qmeengineJNI.track_transition_valid_time(swigCPtr, this, at);
  }

  public transition transition() {
    // A zero pointer from native code becomes null, so callers must check before use.
    long cPtr = qmeengineJNI.track_transition(swigCPtr, this);
    return (cPtr == 0) ? null : new transition(cPtr, true);
  }

  static public track dyn_cast(element e) {
    long cPtr = qmeengineJNI.track_dyn_cast(element.getCPtr(e), e);
    return (cPtr == 0) ? null : new track(cPtr, true);
  }

  /**
   * Integer track kinds 0 to 5. set_type and type pass plain ints, so the Java side does not
   * restrict values to these.
   */
  public final static int kBlank = 0;
  public final static int kVideo = 1;
  public final static int kAudio = 2;
  public final static int kEffect = 3;
  public final static int kSilent = 4;
  public final static int kVirtualized = 5;
}
