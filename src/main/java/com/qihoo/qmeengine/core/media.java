/*
 * Wraps a native media element. It can load a file, report its load state and kind, and produce
 * images and thumbnails. The constructor registers an upcast pointer with element, and delete
 * frees the derived handle before calling element's delete. info returns a non-owning view of the
 * native media info. query fills a caller-supplied media_info without needing a media instance.
 */
package com.qihoo.qmeengine.core;

public class media extends element {
  private transient long swigCPtr;
  private transient boolean swigCMemOwnDerived;

  // ***** CXX Initial Methods *****
  protected media(long cPtr, boolean cMemoryOwn) {
    // element always owns the upcast pointer; the derived handle's ownership follows cMemoryOwn.
    super(qmeengineJNI.media_SWIGSmartPtrUpcast(cPtr), true);
    swigCMemOwnDerived = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(media obj) {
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
        qmeengineJNI.delete_media(this.swigCPtr);
      }
      swigCPtr = 0;
    }

    // Always reached, so the element part is released even if the derived handle was already zero.
    super.delete();
  }

  // ***** CXX Extend Methods *****
  public media_info info() {
    // Ownership false means deleting or finalizing the returned wrapper never frees the native
    // info.
    return new media_info(qmeengineJNI.media_info(this.swigCPtr, this), false);
  }

  public static boolean query(String filename, media_info info) {
    // Static, so it needs no media instance; a null info is sent as handle 0.
    return qmeengineJNI.media_query(filename, media_info.getCPtr(info), info);
  }

  public boolean load(String filename) {
    return qmeengineJNI.media_load__SWIG_0(this.swigCPtr, this, filename);
  }

  public boolean load() {
    return qmeengineJNI.media_load__SWIG_1(this.swigCPtr, this);
  }

  public int image(int idx, image_argb argb_img) {
    // Fills the caller's argb_img rather than allocating; the int result is returned unchanged
    // from native code.
    return qmeengineJNI.media_image(this.swigCPtr, this, idx, image_argb.getCPtr(argb_img),
        argb_img);
  }

  public image_argb thumbnail(int idx) {
    long cPtr = qmeengineJNI.media_thumbnail(this.swigCPtr, this, idx);
    // Unlike image, this allocates a new owning wrapper, or returns null on a zero pointer.
    return (cPtr == 0) ? null : new image_argb(cPtr, true);
  }

  public void set_filename(String filename) {
    qmeengineJNI.media_set_filename(this.swigCPtr, this, filename);
  }

  public String filename() {
    return qmeengineJNI.media_filename(this.swigCPtr, this);
  }

  public boolean ready() {
    return qmeengineJNI.media_ready(this.swigCPtr, this);
  }

  public boolean error() {
    return qmeengineJNI.media_error(this.swigCPtr, this);
  }

  public boolean loading() {
    return qmeengineJNI.media_loading(this.swigCPtr, this);
  }

  public boolean pending() {
    return qmeengineJNI.media_pending(this.swigCPtr, this);
  }

  public static media dyn_cast(element obj) {
    long cPtr = qmeengineJNI.media_dyn_cast(element.getCPtr(obj), obj);
    return (cPtr == 0) ? null : new media(cPtr, true);
  }

  public boolean is_video() {
    return qmeengineJNI.media_is_video(this.swigCPtr, this);
  }

  public boolean is_audio() {
    return qmeengineJNI.media_is_audio(this.swigCPtr, this);
  }

  public boolean is_image() {
    return qmeengineJNI.media_is_image(this.swigCPtr, this);
  }

  // Enums
  public final static class status {
    public final static int error = -1;
    public final static int pending = 0;
    public final static int loading = 1;
    public final static int ready = 2;
  }

  /**
   * Spelled normalizd exactly as used; it takes the value 0, and display takes 1.
   */
  public final static int normalizd = 0;
  public final static int display = 1;
}
