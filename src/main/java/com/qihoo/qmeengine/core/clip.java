/*
 * Wraps a native clip object and forwards each operation to qmeengineJNI, passing the handle this
 * level holds along with this wrapper. A clip sits below component and element, and each level
 * keeps its own native handle. The constructor gives the parent a pointer converted by the native
 * upcast call, so element-level methods and clip-level methods reach the object through different
 * handles. delete frees the clip-level handle first and then calls up the chain, so each level
 * releases what it holds.
 */
package com.qihoo.qmeengine.core;

public class clip extends component {
  private transient long swigCPtr;
  private transient boolean swigCMemOwnDerived;

  protected clip(long cPtr, boolean cMemoryOwn) {
    // The parent level always owns its upcast handle (true), whatever cMemoryOwn is; only this
    // level's flag follows the caller's choice.
    super(qmeengineJNI.clip_SWIGSmartPtrUpcast(cPtr), true);
    swigCMemOwnDerived = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(clip obj) {
    // A null wrapper maps to handle 0, which callers such as clip_array.add pass straight on to
    // native code.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwnDerived) {
        // The flag is cleared before the native delete and the handle is zeroed after it, so a
        // second delete, from finalize or another thread (the method is synchronized), frees
        // nothing twice.
        swigCMemOwnDerived = false;
        qmeengineJNI.delete_clip(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public clip() {
    this(qmeengineJNI.new_clip(), true);
  }

  public int open(String uri) {
    return qmeengineJNI.clip_open(swigCPtr, this, uri);
  }

  public void close() {
    qmeengineJNI.clip_close(swigCPtr, this);
  }

  public void set_media_width(int w) {
    qmeengineJNI.clip_set_media_width(swigCPtr, this, w);
  }

  public void set_media_height(int h) {
    qmeengineJNI.clip_set_media_height(swigCPtr, this, h);
  }

  public int media_width() {
    return qmeengineJNI.clip_media_width(swigCPtr, this);
  }

  public int media_height() {
    return qmeengineJNI.clip_media_height(swigCPtr, this);
  }

  public int original_in() {
    return qmeengineJNI.clip_original_in(swigCPtr, this);
  }

  public int original_out() {
    return qmeengineJNI.clip_original_out(swigCPtr, this);
  }

  public int original_length() {
    return qmeengineJNI.clip_original_length(swigCPtr, this);
  }

  public double original_fps() {
    return qmeengineJNI.clip_original_fps(swigCPtr, this);
  }

  public void set_speed(float speed) {
    qmeengineJNI.clip_set_speed(swigCPtr, this, speed);
  }

  public float speed() {
    return qmeengineJNI.clip_speed(swigCPtr, this);
  }

  public void set_readonly(boolean readonly) {
    qmeengineJNI.clip_set_readonly(swigCPtr, this, readonly);
  }

  public boolean readonly() {
    return qmeengineJNI.clip_readonly(swigCPtr, this);
  }

  public image_argb image() {
    // Unlike filter below, the result is wrapped without a check for 0, and the new wrapper owns
    // it.
    return new image_argb(qmeengineJNI.clip_image(swigCPtr, this), true);
  }

  public boolean has_transition() {
    return qmeengineJNI.clip_has_transition(swigCPtr, this);
  }

  public int transition_delta(int[] coverage, int[] delta) {
    return qmeengineJNI.clip_transition_delta(swigCPtr, this, coverage, delta);
  }

  public int transition_delta_a() {
    return qmeengineJNI.clip_transition_delta_a(swigCPtr, this);
  }

  public int transition_delta_b() {
    return qmeengineJNI.clip_transition_delta_b(swigCPtr, this);
  }

  public int transition_valid_length() {
    return qmeengineJNI.clip_transition_valid_length(swigCPtr, this);
  }

  public int transition_valid_time() {
    return qmeengineJNI.clip_transition_valid_time(swigCPtr, this);
  }

  public static clip dyn_cast(element e) {
    long cPtr = qmeengineJNI.clip_dyn_cast(element.getCPtr(e), e);
    // A 0 from the native cast gives null; otherwise a new owning wrapper is built, so each call
    // returns a separate Java object.
    return (cPtr == 0) ? null : new clip(cPtr, true);
  }

  public filter filter(String clazz) {
    long cPtr = qmeengineJNI.clip_filter(swigCPtr, this, clazz);
    return (cPtr == 0) ? null : new filter(cPtr, true);
  }

}
