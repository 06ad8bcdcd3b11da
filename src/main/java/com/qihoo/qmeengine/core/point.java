/*
 * Wraps a native point with integer x and y. Both public constructors create an owned native
 * object that delete or finalize frees once. Each accessor reads or writes the native fields
 * directly, so there is no Java-side copy to keep in sync.
 */
package com.qihoo.qmeengine.core;

public class point {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected point(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(point obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        qmeengineJNI.delete_point(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public point() {
    this(qmeengineJNI.new_point__SWIG_0(), true);
  }

  public point(int x, int y) {
    this(qmeengineJNI.new_point__SWIG_1(x, y), true);
  }

  public void clear() {
    qmeengineJNI.point_clear(swigCPtr, this);
  }

  public void setX(int x) {
    qmeengineJNI.point_x_set(swigCPtr, this, x);
  }

  public int getX() {
    return qmeengineJNI.point_x_get(swigCPtr, this);
  }

  public void setY(int y) {
    qmeengineJNI.point_y_set(swigCPtr, this, y);
  }

  public int getY() {
    return qmeengineJNI.point_y_get(swigCPtr, this);
  }

}
