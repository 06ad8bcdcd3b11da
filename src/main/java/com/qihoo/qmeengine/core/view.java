/*
 * Wraps a native view object whose title, rectangle, display aspect and rescale flag can be read
 * and set, and whose z, depth and device size can be read, all through native calls keyed by
 * swigCPtr. A layout can be applied, the engine fetched and a message loop run. Only a view built
 * by the public constructor owns its native object, and delete frees it once.
 */
package com.qihoo.qmeengine.core;

public class view {
  private transient long swigCPtr;
  private transient boolean swigCMemOwn;

  protected view(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(view obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      // Ownership is dropped before the native delete, so a second delete or the finalizer does
      // nothing more.
      if (swigCMemOwn) {
        swigCMemOwn = false;
        qmeengineJNI.delete_view(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void set_title(String value) {
    qmeengineJNI.view_set_title(swigCPtr, this, value);
  }

  public String title() {
    return qmeengineJNI.view_title(swigCPtr, this);
  }

  public int x() {
    return qmeengineJNI.view_x(swigCPtr, this);
  }

  public int y() {
    return qmeengineJNI.view_y(swigCPtr, this);
  }

  public int width() {
    return qmeengineJNI.view_width(swigCPtr, this);
  }

  public int height() {
    return qmeengineJNI.view_height(swigCPtr, this);
  }

  public rect rect() {
    // rect, device_size and display_aspect wrap each returned pointer with ownership true, so each
    // call yields a separate object that frees its own native memory.
    return new rect(qmeengineJNI.view_rect(swigCPtr, this), true);
  }

  public void set_rect(int x, int y, int width, int height) {
    qmeengineJNI.view_set_rect__SWIG_0(swigCPtr, this, x, y, width, height);
  }

  public void set_rect(rect r) {
    // A null r passes pointer 0 to the native call.
    qmeengineJNI.view_set_rect__SWIG_1(swigCPtr, this, rect.getCPtr(r), r);
  }

  public dimension device_size() {
    return new dimension(qmeengineJNI.view_device_size(swigCPtr, this), true);
  }

  public void set_display_aspect(int w, int h) {
    qmeengineJNI.view_set_display_aspect(swigCPtr, this, w, h);
  }

  public dimension display_aspect() {
    return new dimension(qmeengineJNI.view_display_aspect(swigCPtr, this), true);
  }

  public void set_rescale_enabled(boolean value) {
    qmeengineJNI.view_set_rescale_enabled(swigCPtr, this, value);
  }

  public boolean rescale_enabled() {
    return qmeengineJNI.view_rescale_enabled(swigCPtr, this);
  }

  public int z() {
    return qmeengineJNI.view_z(swigCPtr, this);
  }

  public int depth() {
    return qmeengineJNI.view_depth(swigCPtr, this);
  }

  public void layout(layout l) {
    qmeengineJNI.view_layout(swigCPtr, this, layout.getCPtr(l), l);
  }

  public engine engine() {
    long cPtr = qmeengineJNI.view_engine(swigCPtr, this);
    // A zero pointer becomes null; otherwise the returned engine wrapper owns that pointer.
    return (cPtr == 0) ? null : new engine(cPtr, true);
  }

  public void message_loop() {
    qmeengineJNI.view_message_loop(swigCPtr, this);
  }

  public view() {
    this(qmeengineJNI.new_view(), true);
  }

}
