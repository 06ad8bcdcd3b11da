/*
 * Wraps a native integer rectangle. It can be built from four edges, a width and height, a size
 * point or two corner points, and each form owns its new native object. Edge getters and setters,
 * size, area and containment queries all forward to native code. Corner, center and intersect
 * return fresh owned wrappers the caller can free with delete. normalized, fitin and fitout return
 * nothing and act only through the native call.
 */
package com.qihoo.qmeengine.core;

public class rect {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected rect(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(rect obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        qmeengineJNI.delete_rect(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public rect(int left, int top, int right, int bottom) {
    this(qmeengineJNI.new_rect__SWIG_0(left, top, right, bottom), true);
  }

  /**
   * A call such as new rect(3, 4) resolves here, because its int arguments widen to long; only the
   * four-int form takes edges.
   */
  public rect(long width, long height) {
    this(qmeengineJNI.new_rect__SWIG_1(width, height), true);
  }

  public rect(point size) {
    this(qmeengineJNI.new_rect__SWIG_2(point.getCPtr(size), size), true);
  }

  public rect(point tl, point br) {
    this(qmeengineJNI.new_rect__SWIG_3(point.getCPtr(tl), tl, point.getCPtr(br), br), true);
  }

  public rect() {
    this(qmeengineJNI.new_rect__SWIG_4(), true);
  }

  public void clear() {
    qmeengineJNI.rect_clear(swigCPtr, this);
  }

  public int top() {
    return qmeengineJNI.rect_top(swigCPtr, this);
  }

  public void set_top(int top) {
    qmeengineJNI.rect_set_top(swigCPtr, this, top);
  }

  public int left() {
    return qmeengineJNI.rect_left(swigCPtr, this);
  }

  public void set_left(int left) {
    qmeengineJNI.rect_set_left(swigCPtr, this, left);
  }

  public int right() {
    return qmeengineJNI.rect_right(swigCPtr, this);
  }

  public void set_right(int right) {
    qmeengineJNI.rect_set_right(swigCPtr, this, right);
  }

  public int bottom() {
    return qmeengineJNI.rect_bottom(swigCPtr, this);
  }

  public void set_bottom(int bottom) {
    qmeengineJNI.rect_set_bottom(swigCPtr, this, bottom);
  }

  public point tl_corner() {
    // Built with ownership, so delete or finalize on the returned point frees the native point it
    // wraps. The same holds for the other corners and center.
    return new point(qmeengineJNI.rect_tl_corner(swigCPtr, this), true);
  }

  public point bl_corner() {
    return new point(qmeengineJNI.rect_bl_corner(swigCPtr, this), true);
  }

  public point tr_corner() {
    return new point(qmeengineJNI.rect_tr_corner(swigCPtr, this), true);
  }

  public point br_corner() {
    return new point(qmeengineJNI.rect_br_corner(swigCPtr, this), true);
  }

  public long width() {
    return qmeengineJNI.rect_width(swigCPtr, this);
  }

  public long height() {
    return qmeengineJNI.rect_height(swigCPtr, this);
  }

  public long area() {
    return qmeengineJNI.rect_area(swigCPtr, this);
  }

  public point center() {
    return new point(qmeengineJNI.rect_center(swigCPtr, this), true);
  }

  public boolean empty() {
    return qmeengineJNI.rect_empty(swigCPtr, this);
  }

  public void normalized() {
    qmeengineJNI.rect_normalized__SWIG_0(swigCPtr, this);
  }

  public void normalized(rect bound) {
    // The bound is passed by pointer, so a null bound becomes a zero pointer for the native call.
    qmeengineJNI.rect_normalized__SWIG_1(swigCPtr, this, rect.getCPtr(bound), bound);
  }

  public void fitin(rect bound) {
    qmeengineJNI.rect_fitin(swigCPtr, this, rect.getCPtr(bound), bound);
  }

  public void fitout(rect bound) {
    qmeengineJNI.rect_fitout(swigCPtr, this, rect.getCPtr(bound), bound);
  }

  public rect intersect(rect other) {
    // Returns a separate owned rect wrapper; delete it to free the native result.
    return new rect(qmeengineJNI.rect_intersect(swigCPtr, this, rect.getCPtr(other), other), true);
  }

  public boolean intersects(rect other) {
    return qmeengineJNI.rect_intersects(swigCPtr, this, rect.getCPtr(other), other);
  }

  public boolean contains(point pt) {
    return qmeengineJNI.rect_contains__SWIG_0(swigCPtr, this, point.getCPtr(pt), pt);
  }

  /**
   * The three contains overloads differ only in what is tested: a point, bare coordinates, or a
   * whole rect.
   */
  public boolean contains(int x, int y) {
    return qmeengineJNI.rect_contains__SWIG_1(swigCPtr, this, x, y);
  }

  public boolean contains(rect other) {
    return qmeengineJNI.rect_contains__SWIG_2(swigCPtr, this, rect.getCPtr(other), other);
  }

}
