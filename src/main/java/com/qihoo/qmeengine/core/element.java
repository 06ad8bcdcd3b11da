/*
 * Wraps the native base object of the whole hierarchy: identity and naming strings, parent/child
 * navigation, a key/value property store, in/out timing and kind tests. Every method forwards to
 * qmeengineJNI with this level's handle. Calls that return another element (clone, parent, root,
 * at, find) build a new owning element wrapper typed as the base class, even when the native
 * object is a clip or component. The subclass dyn_cast methods turn such a result into a typed
 * wrapper.
 */
package com.qihoo.qmeengine.core;

public class element  {
  private transient long swigCPtr;
  /**
   * Private here, unlike the protected flag in the array wrappers, so subclasses cannot change
   * base-level ownership directly.
   */
  private transient boolean swigCMemOwn;

  protected element(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(element obj) {
    // Subclasses and other wrappers use this to pass an element argument; null becomes 0.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Subclass delete methods call this last, so the base handle is released after every derived
   * handle.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        qmeengineJNI.delete_element(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public element() {
    this(qmeengineJNI.new_element(), true);
  }

  public String clazz() {
    return qmeengineJNI.element_clazz(swigCPtr, this);
  }

  /**
   * The result comes from the native call, not from Object.clone, so Cloneable plays no part and
   * no CloneNotSupportedException can arise; 0 from native gives null.
   */
  public element clone() {
    long cPtr = qmeengineJNI.element_clone(swigCPtr, this);
    return (cPtr == 0) ? null : new element(cPtr, true);
  }

  public void set_parent(element e) {
    // A null e is sent as handle 0.
    qmeengineJNI.element_set_parent(swigCPtr, this, getCPtr(e), e);
  }

  public element parent() {
    long cPtr = qmeengineJNI.element_parent(swigCPtr, this);
    // Each call wraps the result anew with ownership, so two non-null results compare unequal with
    // == even when obtained from the same element.
    return (cPtr == 0) ? null : new element(cPtr, true);
  }

  public void set_id(String id) {
    qmeengineJNI.element_set_id(swigCPtr, this, id);
  }

  public String id() {
    return qmeengineJNI.element_id(swigCPtr, this);
  }

  public void set_name(String name) {
    qmeengineJNI.element_set_name(swigCPtr, this, name);
  }

  public String name() {
    return qmeengineJNI.element_name(swigCPtr, this);
  }

  public void set_uri(String uri) {
    qmeengineJNI.element_set_uri(swigCPtr, this, uri);
  }

  public String uri() {
    return qmeengineJNI.element_uri(swigCPtr, this);
  }

  public void set_display_name(String display_name) {
    qmeengineJNI.element_set_display_name(swigCPtr, this, display_name);
  }

  public String display_name() {
    return qmeengineJNI.element_display_name(swigCPtr, this);
  }

  public element root() {
    long cPtr = qmeengineJNI.element_root(swigCPtr, this);
    return (cPtr == 0) ? null : new element(cPtr, true);
  }

  public boolean is_leaf() {
    return qmeengineJNI.element_is_leaf(swigCPtr, this);
  }

  public int index() {
    return qmeengineJNI.element_index__SWIG_0(swigCPtr, this);
  }

  public boolean valid() {
    return qmeengineJNI.element_valid(swigCPtr, this);
  }

  public boolean empty() {
    return qmeengineJNI.element_empty(swigCPtr, this);
  }

  public int count() {
    return qmeengineJNI.element_count(swigCPtr, this);
  }

  public element at(int i) {
    long cPtr = qmeengineJNI.element_at(swigCPtr, this, i);
    return (cPtr == 0) ? null : new element(cPtr, true);
  }

  public int index(element e) {
    return qmeengineJNI.element_index__SWIG_1(swigCPtr, this, getCPtr(e), e);
  }

  public element find(element e) {
    long cPtr = qmeengineJNI.element_find__SWIG_0(swigCPtr, this, getCPtr(e), e);
    return (cPtr == 0) ? null : new element(cPtr, true);
  }

  /**
   * Lookup by string id; the overload above passes a handle instead, and both give null when
   * native code yields 0.
   */
  public element find(String id) {
    long cPtr = qmeengineJNI.element_find__SWIG_1(swigCPtr, this, id);
    return (cPtr == 0) ? null : new element(cPtr, true);
  }

  public void set_visible(boolean enabled) {
    qmeengineJNI.element_set_visible(swigCPtr, this, enabled);
  }

  public boolean visible() {
    return qmeengineJNI.element_visible(swigCPtr, this);
  }

  public void set_dirty(boolean dirty) {
    qmeengineJNI.element_set_dirty(swigCPtr, this, dirty);
  }

  public boolean dirty() {
    return qmeengineJNI.element_dirty(swigCPtr, this);
  }

  public int count_depth() {
    return qmeengineJNI.element_count_depth(swigCPtr, this);
  }

  /**
   * Values are stored under string keys in native code; each typed setter has its own native entry
   * point.
   */
  public void set(String key, String value) {
    qmeengineJNI.element_set(swigCPtr, this, key, value);
  }

  public void set_int(String key, int value) {
    qmeengineJNI.element_set_int(swigCPtr, this, key, value);
  }

  public void set_double(String key, double value) {
    qmeengineJNI.element_set_double(swigCPtr, this, key, value);
  }

  public void set_bool(String key, boolean value) {
    qmeengineJNI.element_set_bool(swigCPtr, this, key, value);
  }

  /**
   * The two-argument getters pass default_value to native code; the one-argument forms call a
   * separate entry point, so their result for a missing key is decided natively.
   */
  public String get(String key, String default_value) {
    return qmeengineJNI.element_get__SWIG_0(swigCPtr, this, key, default_value);
  }

  public String get(String key) {
    return qmeengineJNI.element_get__SWIG_1(swigCPtr, this, key);
  }

  public int get_int(String key, int default_value) {
    return qmeengineJNI.element_get_int__SWIG_0(swigCPtr, this, key, default_value);
  }

  public int get_int(String key) {
    return qmeengineJNI.element_get_int__SWIG_1(swigCPtr, this, key);
  }

  public double get_double(String key, double default_value) {
    return qmeengineJNI.element_get_double__SWIG_0(swigCPtr, this, key, default_value);
  }

  public double get_double(String key) {
    return qmeengineJNI.element_get_double__SWIG_1(swigCPtr, this, key);
  }

  public boolean get_bool(String key, boolean default_value) {
    return qmeengineJNI.element_get_bool__SWIG_0(swigCPtr, this, key, default_value);
  }

  public boolean get_bool(String key) {
    return qmeengineJNI.element_get_bool__SWIG_1(swigCPtr, this, key);
  }

  public void clear() {
    qmeengineJNI.element_clear(swigCPtr, this);
  }

  /**
   * in and out are set together in one native call, not one at a time.
   */
  public void set_in_and_out(int in, int out) {
    qmeengineJNI.element_set_in_and_out(swigCPtr, this, in, out);
  }

  public int in() {
    return qmeengineJNI.element_in(swigCPtr, this);
  }

  public int out() {
    return qmeengineJNI.element_out(swigCPtr, this);
  }

  public int length() {
    return qmeengineJNI.element_length(swigCPtr, this);
  }

  public int duration() {
    return qmeengineJNI.element_duration(swigCPtr, this);
  }

  public int play_length() {
    return qmeengineJNI.element_play_length(swigCPtr, this);
  }

  public int play_duration() {
    return qmeengineJNI.element_play_duration(swigCPtr, this);
  }

  public double fps() {
    return qmeengineJNI.element_fps(swigCPtr, this);
  }

  public void set_playlist_position(int pos) {
    qmeengineJNI.element_set_playlist_position(swigCPtr, this, pos);
  }

  /**
   * use_root is passed straight through; the no-argument overload below uses its own native entry
   * point.
   */
  public int playlist_position(boolean use_root) {
    return qmeengineJNI.element_playlist_position__SWIG_0(swigCPtr, this, use_root);
  }

  public int playlist_position() {
    return qmeengineJNI.element_playlist_position__SWIG_1(swigCPtr, this);
  }

  /**
   * The is_* tests ask native code about the object's kind; they pair with the dyn_cast methods of
   * subclasses such as clip and component, which return null when the cast gives 0.
   */
  public boolean is_component() {
    return qmeengineJNI.element_is_component(swigCPtr, this);
  }

  public boolean is_root() {
    return qmeengineJNI.element_is_root(swigCPtr, this);
  }

  public boolean is_media() {
    return qmeengineJNI.element_is_media(swigCPtr, this);
  }

  public boolean is_clip() {
    return qmeengineJNI.element_is_clip(swigCPtr, this);
  }

  public boolean is_filter() {
    return qmeengineJNI.element_is_filter(swigCPtr, this);
  }

  public boolean is_layer() {
    return qmeengineJNI.element_is_layer(swigCPtr, this);
  }

  public boolean is_transition() {
    return qmeengineJNI.element_is_transition(swigCPtr, this);
  }

  public boolean is_effect_template() {
    return qmeengineJNI.element_is_effect_template(swigCPtr, this);
  }

  public boolean is_track() {
    return qmeengineJNI.element_is_track(swigCPtr, this);
  }

  public boolean is_multitrack() {
    return qmeengineJNI.element_is_multitrack(swigCPtr, this);
  }

  /**
   * Returns the string built by native code; nothing is parsed or checked in Java.
   */
  public String xml() {
    return qmeengineJNI.element_xml(swigCPtr, this);
  }
}
