/*
 * Wraps a native ARGB image. Constructors or create allocate the pixel storage, and assign fills
 * it from another image or from a caller's byte buffer with a row pitch. The accessors read
 * geometry, rows and single pixels back through qmeengineJNI. One handle and one ownership flag
 * track the native image, which delete or the finalizer frees once.
 */
package com.qihoo.qmeengine.core;

public class image_argb {
  private transient long swigCPtr;
  private transient boolean swigCMemOwn;

  protected image_argb(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(image_argb obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Frees the image only when owned and zeroes the handle, so the finalizer after a manual delete
   * does nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        qmeengineJNI.delete_image_argb(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Each constructor takes ownership of the native image it creates.
   */
  public image_argb() {
    this(qmeengineJNI.new_image_argb__SWIG_0(), true);
  }

  /**
   * Builds a new owned native image from copy's handle; a null copy passes a zero handle.
   */
  public image_argb(image_argb copy) {
    this(qmeengineJNI.new_image_argb__SWIG_1(image_argb.getCPtr(copy), copy), true);
  }

  public image_argb(int width, int height, long bkgcolor) {
    this(qmeengineJNI.new_image_argb__SWIG_2(width, height, bkgcolor), true);
  }

  public image_argb(int width, int height) {
    this(qmeengineJNI.new_image_argb__SWIG_3(width, height), true);
  }

  /**
   * Works on the existing handle instead of making a new wrapper; the two overloads differ only in
   * the bkgcolor argument.
   */
  public boolean create(int width, int height, long bkgcolor) {
    return qmeengineJNI.image_argb_create__SWIG_0(swigCPtr, this, width, height, bkgcolor);
  }

  public boolean create(int width, int height) {
    return qmeengineJNI.image_argb_create__SWIG_1(swigCPtr, this, width, height);
  }

  public boolean assign(image_argb copy) {
    return qmeengineJNI.image_argb_assign__SWIG_0(swigCPtr, this, image_argb.getCPtr(copy), copy);
  }

  /**
   * Passes the caller's byte array with width, height and pitch to native code and returns its
   * boolean result.
   */
  public boolean assign(int width, int height, byte[] bgrx, int pitch) {
    return qmeengineJNI.image_argb_assign__SWIG_1(swigCPtr, this, width, height, bgrx, pitch);
  }

  public int width() {
    return qmeengineJNI.image_argb_width(swigCPtr, this);
  }

  public int height() {
    return qmeengineJNI.image_argb_height(swigCPtr, this);
  }

  public int channel() {
    return qmeengineJNI.image_argb_channel(swigCPtr, this);
  }

  public int stride() {
    return qmeengineJNI.image_argb_stride(swigCPtr, this);
  }

  public int bytes_perline() {
    return qmeengineJNI.image_argb_bytes_perline(swigCPtr, this);
  }

  public int bytes() {
    return qmeengineJNI.image_argb_bytes(swigCPtr, this);
  }

  public byte[] data() {
    return qmeengineJNI.image_argb_data(swigCPtr, this);
  }

  public byte[] line(int row) {
    return qmeengineJNI.image_argb_line__SWIG_0(swigCPtr, this, row);
  }

  public byte[] line() {
    return qmeengineJNI.image_argb_line__SWIG_1(swigCPtr, this);
  }

  /**
   * Pixel values travel as long in both set_pixel and pixel, so values above Integer.MAX_VALUE fit
   * without turning negative.
   */
  public void set_pixel(int x, int y, long pixel) {
    qmeengineJNI.image_argb_set_pixel(swigCPtr, this, x, y, pixel);
  }

  public long pixel(int x, int y) {
    return qmeengineJNI.image_argb_pixel(swigCPtr, this, x, y);
  }

  public long at(int x, int y) {
    return qmeengineJNI.image_argb_at(swigCPtr, this, x, y);
  }

  public void clear() {
    qmeengineJNI.image_argb_clear(swigCPtr, this);
  }

  public boolean empty() {
    return qmeengineJNI.image_argb_empty(swigCPtr, this);
  }

  public boolean valid() {
    return qmeengineJNI.image_argb_valid(swigCPtr, this);
  }

  /**
   * Returns the native int result of saving the image to path.
   */
  public int save_png(String path) {
    return qmeengineJNI.image_argb_save_png(swigCPtr, this, path);
  }

}
