/*
 * Wraps a native growable array of media_info.video_track values. Every query and edit passes the
 * held pointer and this wrapper to a native call. delete frees the native array only when this
 * wrapper owns it and then zeroes the pointer, so later calls pass zero.
 */
package com.qihoo.qmeengine.core;

public class video_track_array {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected video_track_array(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(video_track_array obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // Clearing ownership before the native delete keeps repeated delete calls and the
        // finalizer from freeing the array twice.
        swigCMemOwn = false;
        qmeengineJNI.delete_video_track_array(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public video_track_array() {
    // Both public constructors create a fresh native array and take ownership of it; the second
    // passes n as its only argument.
    this(qmeengineJNI.new_video_track_array__SWIG_0(), true);
  }

  public video_track_array(long n) {
    this(qmeengineJNI.new_video_track_array__SWIG_1(n), true);
  }

  public long size() {
    return qmeengineJNI.video_track_array_size(swigCPtr, this);
  }

  public long capacity() {
    return qmeengineJNI.video_track_array_capacity(swigCPtr, this);
  }

  public void reserve(long n) {
    qmeengineJNI.video_track_array_reserve(swigCPtr, this, n);
  }

  public boolean isEmpty() {
    return qmeengineJNI.video_track_array_isEmpty(swigCPtr, this);
  }

  public void clear() {
    qmeengineJNI.video_track_array_clear(swigCPtr, this);
  }

  public void add(media_info.video_track x) {
    // A null x passes pointer 0 to the native add.
    qmeengineJNI.video_track_array_add(swigCPtr, this, media_info.video_track.getCPtr(x), x);
  }

  public media_info.video_track get(int i) {
    // The returned track is wrapped without ownership, so deleting it never frees native memory.
    return new media_info.video_track(qmeengineJNI.video_track_array_get(swigCPtr, this, i), false);
  }

  public void set(int i, media_info.video_track val) {
    qmeengineJNI.video_track_array_set(swigCPtr, this, i, media_info.video_track.getCPtr(val), val);
  }

}
