/*
 * Wraps a native layout object that has a single operation, do_layout, which is forwarded with the
 * handle. The public constructor creates and owns the native object. delete frees it only when
 * owned, and finalize calls delete as a fallback.
 */
package com.qihoo.qmeengine.core;

public class layout {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  // ***** Initial Methods *****
  protected layout(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * A null layout is reported as handle 0.
   */
  protected static long getCPtr(layout obj) {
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
        qmeengineJNI.delete_layout(this.swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  // ***** Extend Methods *****
  public void do_layout() {
    qmeengineJNI.layout_do_layout(this.swigCPtr, this);
  }

  public layout() {
    this(qmeengineJNI.new_layout(), true);
  }
}
