/*
 * Provides static factories that build a fill filter for a given engine; an effect instance holds
 * a native handle and an ownership flag but exposes no instance operations. The three
 * create_fill_filter overloads differ only in how many trailing arguments they pass, each calling
 * its own native entry point, and all of them return null when native code yields 0.
 */
package com.qihoo.qmeengine.core;

public class effect  {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected effect(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(effect obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        qmeengineJNI.delete_effect(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public static filter create_fill_filter(engine engine, int width, int height, int fill_mode, int in, int out, int length, int internal_filter_mode) {
    // The 8-argument form passes internal_filter_mode; the shorter forms drop it, then length as
    // well, leaving those values to the native side.
    long cPtr = qmeengineJNI.effect_create_fill_filter__SWIG_0(engine.getCPtr(engine), engine, width, height, fill_mode, in, out, length, internal_filter_mode);
    return (cPtr == 0) ? null : new filter(cPtr, true);
  }

  public static filter create_fill_filter(engine engine, int width, int height, int fill_mode, int in, int out, int length) {
    long cPtr = qmeengineJNI.effect_create_fill_filter__SWIG_1(engine.getCPtr(engine), engine, width, height, fill_mode, in, out, length);
    return (cPtr == 0) ? null : new filter(cPtr, true);
  }

  public static filter create_fill_filter(engine engine, int width, int height, int fill_mode, int in, int out) {
    long cPtr = qmeengineJNI.effect_create_fill_filter__SWIG_2(engine.getCPtr(engine), engine, width, height, fill_mode, in, out);
    return (cPtr == 0) ? null : new filter(cPtr, true);
  }

  public effect() {
    this(qmeengineJNI.new_effect(), true);
  }

  /**
   * Plain int constants for the fill_mode argument, numbered 0 to 5; create_fill_filter takes any
   * int and does no range check in Java.
   */
  public final static class fill_mode {
    public final static int kStretch = 0;
    public final static int kPreserveAspectFit = 1;
    public final static int kPreserveAspectCrop = 2;
    public final static int kTile = 3;
    public final static int kTileVertically = 4;
    public final static int kTileHorizontally = 5;
  }

}
