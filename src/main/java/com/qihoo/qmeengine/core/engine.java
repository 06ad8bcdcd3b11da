/*
 * Wraps a native engine behind a handle and an ownership flag, and forwards each instance call to
 * qmeengineJNI with that handle. Settings come from a profile_t value and from the GPU,
 * hardware-decode and timewarp toggles. A model element, a playlist and a set of indexed views
 * hang off the engine, and factory methods build media, tracks, clips, transitions, filters and
 * views. Some returned wrappers own their native object and free it on delete; others borrow it,
 * as playlist and options do. The static methods need no engine instance.
 */
package com.qihoo.qmeengine.core;

public class engine {
  private transient long swigCPtr;
  private transient boolean swigCMemOwn;

  /**
   * Adopts an existing native pointer; cMemoryOwn decides whether delete will free it or only
   * forget it.
   */
  protected engine(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(engine obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized, so a manual delete and the finalizer cannot both free the native engine. The
   * ownership flag is cleared before the native free and the handle is zeroed after it, so repeat
   * calls do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        qmeengineJNI.delete_engine(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Static, so it can be read before any engine exists.
   */
  public static double default_fps() {
    return qmeengineJNI.engine_default_fps();
  }

  /**
   * Creates a native engine for the given id and takes ownership of it.
   */
  public engine(String id) {
    this(qmeengineJNI.new_engine(id), true);
  }

  public String id() {
    return qmeengineJNI.engine_id(swigCPtr, this);
  }

  /**
   * Passes the profile's native handle (zero for a null profile) together with the Java object
   * itself.
   */
  public void set_profile(engine.profile_t profile) {
    qmeengineJNI.engine_set_profile(swigCPtr, this, engine.profile_t.getCPtr(profile), profile);
  }

  /**
   * Each call builds a new owning profile_t from the native result, so every returned object is
   * released separately by its own delete or finalizer.
   */
  public engine.profile_t profile() {
    return new engine.profile_t(qmeengineJNI.engine_profile(swigCPtr, this), true);
  }

  public void set_gpu_enabled(boolean enabled) {
    qmeengineJNI.engine_set_gpu_enabled(swigCPtr, this, enabled);
  }

  public boolean gpu_enabled() {
    return qmeengineJNI.engine_gpu_enabled(swigCPtr, this);
  }

  public void set_hw_decodec_enabled(boolean enabled) {
    qmeengineJNI.engine_set_hw_decodec_enabled(swigCPtr, this, enabled);
  }

  public boolean hw_decodec_enabled() {
    return qmeengineJNI.engine_hw_decodec_enabled(swigCPtr, this);
  }

  public void set_timewarp_enabled(boolean enabled) {
    qmeengineJNI.engine_set_timewarp_enabled(swigCPtr, this, enabled);
  }

  public boolean timewarp_enabled() {
    return qmeengineJNI.engine_timewarp_enabled(swigCPtr, this);
  }

  public void set_model(element m) {
    qmeengineJNI.engine_set_model(swigCPtr, this, element.getCPtr(m), m);
  }

  /**
   * A zero pointer yields null; otherwise each call returns a new element wrapper that owns its
   * handle.
   */
  public element model() {
    long cPtr = qmeengineJNI.engine_model(swigCPtr, this);
    return (cPtr == 0) ? null : new element(cPtr, true);
  }

  /**
   * The three boost overloads reach three separate native entry points: a flag, an interface name
   * string, or an address and value pair.
   */
  public void boost(boolean on) {
    qmeengineJNI.engine_boost__SWIG_0(swigCPtr, this, on);
  }

  public void boost(String iface) {
    qmeengineJNI.engine_boost__SWIG_1(swigCPtr, this, iface);
  }

  public void boost(int address, int value) {
    qmeengineJNI.engine_boost__SWIG_2(swigCPtr, this, address, value);
  }

  /**
   * Both overloads return the native int result; the no-argument form calls its own native
   * function without a count.
   */
  public int set_decodec_cache_count(int count) {
    return qmeengineJNI.engine_set_decodec_cache_count__SWIG_0(swigCPtr, this, count);
  }

  public int set_decodec_cache_count() {
    return qmeengineJNI.engine_set_decodec_cache_count__SWIG_1(swigCPtr, this);
  }

  public int decodec_cache_count() {
    return qmeengineJNI.engine_decodec_cache_count(swigCPtr, this);
  }

  public void set_slide_window(int size) {
    qmeengineJNI.engine_set_slide_window(swigCPtr, this, size);
  }

  public void stop() {
    qmeengineJNI.engine_stop(swigCPtr, this);
  }

  /**
   * The timeout overload and the plain join reach separate native entry points.
   */
  public void join(int timeout) {
    qmeengineJNI.engine_join__SWIG_0(swigCPtr, this, timeout);
  }

  public void join() {
    qmeengineJNI.engine_join__SWIG_1(swigCPtr, this);
  }

  /**
   * The boolean overload passes cache_only to native code; the no-argument form calls a separate
   * native reset.
   */
  public void reset(boolean cache_only) {
    qmeengineJNI.engine_reset__SWIG_0(swigCPtr, this, cache_only);
  }

  public void reset() {
    qmeengineJNI.engine_reset__SWIG_1(swigCPtr, this);
  }

  public void shutdown() {
    qmeengineJNI.engine_shutdown(swigCPtr, this);
  }

  /**
   * The playlist wrapper is built non-owning, so deleting it never frees the native playlist; a
   * zero pointer yields null.
   */
  public playlist playlist() {
    long cPtr = qmeengineJNI.engine_playlist(swigCPtr, this);
    return (cPtr == 0) ? null : new playlist(cPtr, false);
  }

  /**
   * Views are passed by native handle, and a null view passes zero.
   */
  public void add_view(view v) {
    qmeengineJNI.engine_add_view(swigCPtr, this, view.getCPtr(v), v);
  }

  public void remove_view(view v) {
    qmeengineJNI.engine_remove_view__SWIG_0(swigCPtr, this, view.getCPtr(v), v);
  }

  /**
   * Removes by position, unlike the overload above that removes by handle.
   */
  public void remove_view(int index) {
    qmeengineJNI.engine_remove_view__SWIG_1(swigCPtr, this, index);
  }

  public void remove_all_views() {
    qmeengineJNI.engine_remove_all_views(swigCPtr, this);
  }

  /**
   * Unlike playlist, the returned view owns its handle; a zero pointer for the index yields null.
   */
  public view view(int index) {
    long cPtr = qmeengineJNI.engine_view(swigCPtr, this, index);
    return (cPtr == 0) ? null : new view(cPtr, true);
  }

  public int find_view(view v) {
    return qmeengineJNI.engine_find_view(swigCPtr, this, view.getCPtr(v), v);
  }

  public int view_count() {
    return qmeengineJNI.engine_view_count(swigCPtr, this);
  }

  /**
   * Static factory that needs no engine; it returns null when native creation yields zero and an
   * owning media otherwise.
   */
  public static media create_media(String uri) {
    long cPtr = qmeengineJNI.engine_create_media__SWIG_0(uri);
    return (cPtr == 0) ? null : new media(cPtr, true);
  }

  public static media create_media() {
    long cPtr = qmeengineJNI.engine_create_media__SWIG_1();
    return (cPtr == 0) ? null : new media(cPtr, true);
  }

  /**
   * Every create_* factory follows the same rule: a zero native pointer becomes null, and any
   * other pointer becomes a new owning wrapper that the caller must delete or leave to the
   * finalizer.
   */
  public multitrack create_multitrack() {
    long cPtr = qmeengineJNI.engine_create_multitrack(swigCPtr, this);
    return (cPtr == 0) ? null : new multitrack(cPtr, true);
  }

  public track create_track(int type, String idx) {
    long cPtr = qmeengineJNI.engine_create_track__SWIG_0(swigCPtr, this, type, idx);
    return (cPtr == 0) ? null : new track(cPtr, true);
  }

  public track create_track(int type) {
    long cPtr = qmeengineJNI.engine_create_track__SWIG_1(swigCPtr, this, type);
    return (cPtr == 0) ? null : new track(cPtr, true);
  }

  public track create_track() {
    long cPtr = qmeengineJNI.engine_create_track__SWIG_2(swigCPtr, this);
    return (cPtr == 0) ? null : new track(cPtr, true);
  }

  public clip create_clip(String url, boolean mmap) {
    long cPtr = qmeengineJNI.engine_create_clip__SWIG_0(swigCPtr, this, url, mmap);
    return (cPtr == 0) ? null : new clip(cPtr, true);
  }

  public clip create_clip(String url) {
    long cPtr = qmeengineJNI.engine_create_clip__SWIG_1(swigCPtr, this, url);
    return (cPtr == 0) ? null : new clip(cPtr, true);
  }

  public clip create_clip() {
    long cPtr = qmeengineJNI.engine_create_clip__SWIG_2(swigCPtr, this);
    return (cPtr == 0) ? null : new clip(cPtr, true);
  }

  public transition create_transition(int type, String name) {
    long cPtr = qmeengineJNI.engine_create_transition__SWIG_0(swigCPtr, this, type, name);
    return (cPtr == 0) ? null : new transition(cPtr, true);
  }

  public transition create_transition(int type) {
    long cPtr = qmeengineJNI.engine_create_transition__SWIG_1(swigCPtr, this, type);
    return (cPtr == 0) ? null : new transition(cPtr, true);
  }

  public filter create_filter(String uri) {
    long cPtr = qmeengineJNI.engine_create_filter(swigCPtr, this, uri);
    return (cPtr == 0) ? null : new filter(cPtr, true);
  }

  /**
   * The seven-argument form forwards flag, and the six-argument form calls a separate native
   * function without it. The sdl, dx, gdi and angle_gles factories below repeat this pairing with
   * their own native calls.
   */
  public view create_default_view(int idx, String id, int x, int y, int w, int h, int flag) {
    long cPtr = qmeengineJNI.engine_create_default_view__SWIG_0(swigCPtr, this, idx, id, x, y, w, h, flag);
    return (cPtr == 0) ? null : new view(cPtr, true);
  }

  public view create_default_view(int idx, String id, int x, int y, int w, int h) {
    long cPtr = qmeengineJNI.engine_create_default_view__SWIG_1(swigCPtr, this, idx, id, x, y, w, h);
    return (cPtr == 0) ? null : new view(cPtr, true);
  }

  public view create_sdl_view(int idx, String id, int x, int y, int w, int h, int flag) {
    long cPtr = qmeengineJNI.engine_create_sdl_view__SWIG_0(swigCPtr, this, idx, id, x, y, w, h, flag);
    return (cPtr == 0) ? null : new view(cPtr, true);
  }

  public view create_sdl_view(int idx, String id, int x, int y, int w, int h) {
    long cPtr = qmeengineJNI.engine_create_sdl_view__SWIG_1(swigCPtr, this, idx, id, x, y, w, h);
    return (cPtr == 0) ? null : new view(cPtr, true);
  }

  public view create_dx_view(int idx, String id, int x, int y, int w, int h, int flag) {
    long cPtr = qmeengineJNI.engine_create_dx_view__SWIG_0(swigCPtr, this, idx, id, x, y, w, h, flag);
    return (cPtr == 0) ? null : new view(cPtr, true);
  }

  public view create_dx_view(int idx, String id, int x, int y, int w, int h) {
    long cPtr = qmeengineJNI.engine_create_dx_view__SWIG_1(swigCPtr, this, idx, id, x, y, w, h);
    return (cPtr == 0) ? null : new view(cPtr, true);
  }

  public view create_gdi_view(int idx, String id, int x, int y, int w, int h, int flag) {
    long cPtr = qmeengineJNI.engine_create_gdi_view__SWIG_0(swigCPtr, this, idx, id, x, y, w, h, flag);
    return (cPtr == 0) ? null : new view(cPtr, true);
  }

  public view create_gdi_view(int idx, String id, int x, int y, int w, int h) {
    long cPtr = qmeengineJNI.engine_create_gdi_view__SWIG_1(swigCPtr, this, idx, id, x, y, w, h);
    return (cPtr == 0) ? null : new view(cPtr, true);
  }

  public view create_angle_gles_view(int idx, String id, int x, int y, int w, int h, int flag) {
    long cPtr = qmeengineJNI.engine_create_angle_gles_view__SWIG_0(swigCPtr, this, idx, id, x, y, w, h, flag);
    return (cPtr == 0) ? null : new view(cPtr, true);
  }

  public view create_angle_gles_view(int idx, String id, int x, int y, int w, int h) {
    long cPtr = qmeengineJNI.engine_create_angle_gles_view__SWIG_1(swigCPtr, this, idx, id, x, y, w, h);
    return (cPtr == 0) ? null : new view(cPtr, true);
  }

  public void dump_cache() {
    qmeengineJNI.engine_dump_cache(swigCPtr, this);
  }

  /**
   * Static dump keyed by an int code and tied to no engine instance; dump_cache above works on
   * this engine's handle.
   */
  public static void dump(int what) {
    qmeengineJNI.engine_dump(what);
  }

  /**
   * Returns nothing; it hands the caller's string_array to native code by its handle.
   */
  public static void enum_local_filters(string_array filters) {
    qmeengineJNI.engine_enum_local_filters(string_array.getCPtr(filters), filters);
  }

  /**
   * Takes a boolean and returns one, while audio_transition_enabled below takes no argument.
   */
  public static boolean video_transition_enabled(boolean enabled) {
    return qmeengineJNI.engine_video_transition_enabled(enabled);
  }

  public static boolean audio_transition_enabled() {
    return qmeengineJNI.engine_audio_transition_enabled();
  }

  /**
   * Like playlist, options returns a non-owning properties wrapper whose delete never frees the
   * native object.
   */
  public properties options() {
    return new properties(qmeengineJNI.engine_options(swigCPtr, this), false);
  }

  public final static class dump_flag {
    public final static int kEffectMetadata = 0;
    public final static int kElement = 1;
  }

  /**
   * Holds settings in a native profile object: resolution, sample aspect and frame rate as pairs
   * of ints, plus a software-decode flag. Each pair getter returns a new owning dimension.
   */
  public static class profile_t {
    protected transient boolean swigCMemOwn;
    private transient long swigCPtr;

    protected profile_t(long cPtr, boolean cMemoryOwn) {
      swigCMemOwn = cMemoryOwn;
      swigCPtr = cPtr;
    }

    protected static long getCPtr(engine.profile_t obj) {
      return (obj == null) ? 0 : obj.swigCPtr;
    }

    @SuppressWarnings("deprecation")
    protected void finalize() {
      delete();
    }

    /**
     * Same release rule as engine.delete: free the object only when owned, then zero the handle.
     */
    public synchronized void delete() {
      if (swigCPtr != 0) {
        if (swigCMemOwn) {
          swigCMemOwn = false;
          qmeengineJNI.delete_engine_profile_t(swigCPtr);
        }
        swigCPtr = 0;
      }
    }

    public void set_resolution(int width, int height) {
      qmeengineJNI.engine_profile_t_set_resolution(swigCPtr, this, width, height);
    }

    public dimension resolution() {
      return new dimension(qmeengineJNI.engine_profile_t_resolution(swigCPtr, this), true);
    }

    public void set_sample_aspect(int num, int den) {
      qmeengineJNI.engine_profile_t_set_sample_aspect(swigCPtr, this, num, den);
    }

    public dimension sample_aspect() {
      return new dimension(qmeengineJNI.engine_profile_t_sample_aspect(swigCPtr, this), true);
    }

    /**
     * Frame rate is stored as a fraction; for example, 30000 and 1001 give about 29.97 frames per
     * second.
     */
    public void set_frame_rate(int nom, int denom) {
      qmeengineJNI.engine_profile_t_set_frame_rate(swigCPtr, this, nom, denom);
    }

    public dimension frame_rate() {
      return new dimension(qmeengineJNI.engine_profile_t_frame_rate(swigCPtr, this), true);
    }

    public void set_software_decode(boolean software_decode) {
      qmeengineJNI.engine_profile_t_set_software_decode(swigCPtr, this, software_decode);
    }

    public boolean software_decode() {
      return qmeengineJNI.engine_profile_t_software_decode(swigCPtr, this);
    }

    public void dump() {
      qmeengineJNI.engine_profile_t_dump(swigCPtr, this);
    }

    /**
     * Allocates a new native profile owned by this wrapper, which can then be passed to
     * set_profile.
     */
    public profile_t() {
      this(qmeengineJNI.new_engine_profile_t(), true);
    }

  }

}
