/*
 * Holds named values in a native object that callers fill with the typed set overloads and read
 * back with the get family. Each getter comes in two forms, one taking a fallback value and one
 * without. Raw data and the list of keys are written into a caller-supplied char_array or
 * string_array rather than returned. Only the no-argument constructor is public, and it owns its
 * native object; wrappers built from other pointers may not own theirs.
 */
package com.qihoo.qmeengine.core;

public class properties {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected properties(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(properties obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        qmeengineJNI.delete_properties(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public properties() {
    this(qmeengineJNI.new_properties(), true);
  }

  public void set(String name, String value) {
    qmeengineJNI.properties_set__SWIG_0(swigCPtr, this, name, value);
  }

  /**
   * Java picks the overload from the static argument type. set("n", 5) lands here, set("n", 5L)
   * widens to the float overload, and set("n", 5.0) goes to the double one.
   */
  public void set(String name, int value) {
    qmeengineJNI.properties_set__SWIG_1(swigCPtr, this, name, value);
  }

  public void set(String name, float value) {
    qmeengineJNI.properties_set__SWIG_2(swigCPtr, this, name, value);
  }

  public void set(String name, double value) {
    qmeengineJNI.properties_set__SWIG_3(swigCPtr, this, name, value);
  }

  public void set(String name, boolean value) {
    qmeengineJNI.properties_set__SWIG_4(swigCPtr, this, name, value);
  }

  public String get(String name, String default_) {
    return qmeengineJNI.properties_get__SWIG_0(swigCPtr, this, name, default_);
  }

  public String get(String name) {
    return qmeengineJNI.properties_get__SWIG_1(swigCPtr, this, name);
  }

  public int get_int(String name, int default_) {
    return qmeengineJNI.properties_get_int__SWIG_0(swigCPtr, this, name, default_);
  }

  public int get_int(String name) {
    return qmeengineJNI.properties_get_int__SWIG_1(swigCPtr, this, name);
  }

  public float get_float(String name, float default_) {
    return qmeengineJNI.properties_get_float__SWIG_0(swigCPtr, this, name, default_);
  }

  public float get_float(String name) {
    return qmeengineJNI.properties_get_float__SWIG_1(swigCPtr, this, name);
  }

  public double get_double(String name, double default_) {
    return qmeengineJNI.properties_get_double__SWIG_0(swigCPtr, this, name, default_);
  }

  public double get_double(String name) {
    return qmeengineJNI.properties_get_double__SWIG_1(swigCPtr, this, name);
  }

  public boolean get_bool(String name, boolean default_) {
    return qmeengineJNI.properties_get_bool__SWIG_0(swigCPtr, this, name, default_);
  }

  public boolean get_bool(String name) {
    return qmeengineJNI.properties_get_bool__SWIG_1(swigCPtr, this, name);
  }

  /**
   * A null data argument reaches the native call as a zero pointer through char_array.getCPtr.
   */
  public void get_data(String name, char_array data) {
    qmeengineJNI.properties_get_data(swigCPtr, this, name, char_array.getCPtr(data), data);
  }

  public int count() {
    return qmeengineJNI.properties_count(swigCPtr, this);
  }

  public boolean empty() {
    return qmeengineJNI.properties_empty(swigCPtr, this);
  }

  public boolean exists(String name) {
    return qmeengineJNI.properties_exists(swigCPtr, this, name);
  }

  public void clear() {
    qmeengineJNI.properties_clear(swigCPtr, this);
  }

  /**
   * Writes into the given array instead of returning one. Pass an allocated string_array, because
   * null becomes a zero pointer.
   */
  public void keys(string_array keys) {
    qmeengineJNI.properties_keys(swigCPtr, this, string_array.getCPtr(keys), keys);
  }

}
