/*
 * Binds Java to a native timeline and playback engine covering clips, tracks, transitions,
 * filters, views, media probing, images and a playlist. Every operation is a static native method
 * that crosses JNI. There are also five static director methods that hand native callbacks to Java
 * handler objects. Instance operations share one calling shape: a raw long handle to the native
 * object, followed by the Java wrapper that holds it. Constructors return a new handle, and delete
 * methods take a handle alone. Module setup runs during class initialization, so it always
 * precedes the first call to any other method here.
 */
package com.qihoo.qmeengine.core;

/**
 * Has only static members, so it keeps no Java state of its own; all data lives behind the handles
 * on the native side. Each `*_get`/`*_set` or getter/setter pair reads or writes one native field
 * or property per call, and no value is cached here.
 */
public class qmeengineJNI {
  static {
    // Runs once when the class is first initialized, before any director method can be reached
    // from native code. The native library must already be loaded by then. Otherwise this call
    // throws UnsatisfiedLinkError, the class fails to initialize, and every later use of it throws
    // NoClassDefFoundError.
    swig_module_init();
  }

  /**
   * Called from native code when a playlist event fires for a Java-implemented handler. Both longs
   * are native addresses, and the method only turns them into wrapper objects before delegating to
   * the handler's handle.
   */
  public static void SwigDirector_playlist_event_slot_handler_handle(playlist_event_slot.handler jself, long jarg1, long jarg2) {
    // A zero handle becomes null and any other value becomes a fresh wrapper. For example,
    // arguments (0, 0x7f10) give handle(null, event) and (0x7f20, 0) give handle(playlist, null).
    // The two ternaries are written in opposite orders but test the same way. Passing false as the
    // second constructor argument follows the SWIG proxy convention of a wrapper that does not own
    // its native object, so the handler should not rely on it outliving the callback.
    jself.handle((jarg1 == 0) ? null : new playlist(jarg1, false), (jarg2 != 0) ? new playlist.event(jarg2, false) : null);
  }

  /**
   * Same conversion as the playlist event callback, but the second argument is wrapped as an album
   * event instead of a plain event.
   */
  public static void SwigDirector_playlist_album_event_slot_handler_handle(playlist_album_event_slot.handler jself, long jarg1, long jarg2) {
    jself.handle((jarg1 == 0) ? null : new playlist(jarg1, false), (jarg2 != 0) ? new playlist.album_event(jarg2, false) : null);
  }

  /**
   * Same null-or-wrap rule for audio levels callbacks. Here the first argument wraps an
   * audio_levels_loader rather than a playlist, so a handler must not assume a playlist source.
   */
  public static void SwigDirector_audio_levels_loader_event_slot_handler_handle(audio_levels_loader_event_slot.handler jself, long jarg1, long jarg2) {
    jself.handle((jarg1 == 0) ? null : new audio_levels_loader(jarg1, false), (jarg2 != 0) ? new audio_levels_loader.event(jarg2, false) : null);
  }

  /**
   * Capture completion callback. Only the playlist handle goes through the zero-to-null rule; the
   * boolean reaches done unchanged.
   */
  public static void SwigDirector_playlist_capture_callback_t_done(playlist.capture_callback_t jself, long jarg1, boolean jarg2) {
    jself.done((jarg1 == 0) ? null : new playlist(jarg1, false), jarg2);
  }

  /**
   * Lets native code ask the Java client_t for a string value by key. Whatever the Java override
   * returns, including null, goes straight back to native code with no check or default.
   */
  public static String SwigDirector_client_t_value(client_t jself, String jarg1) {
    return jself.value(jarg1);
  }

  /**
   * Private, so nothing outside this class can call it again; the static initializer is its only
   * caller.
   */
  private final static native void swig_module_init();

  /**
   * These five getters read native constants. Each call crosses JNI and builds a new Java String,
   * so callers that need the value often should keep their own copy.
   */
  public final static native String kLogLevel_get();
  public final static native String kLogFileName_get();
  public final static native String kDataPath_get();
  public final static native String kOptionFileName_get();
  public final static native String kRepository_get();
  public final static native int hello();
  /**
   * Log level travels as a plain int in both directions, and no range check happens on the Java
   * side; validation, if any, is native.
   */
  public final static native void set_log_level(int jarg1);
  public final static native int get_log_level();
  public final static native boolean good();
  public final static native void dump_refcount();
  /**
   * Module-wide queries and switches that take no handle, so they act on global native state
   * rather than on any single engine or playlist.
   */
  public final static native int cpu_count();
  public final static native boolean gpu_enabled();
  public final static native boolean timings_enabled();
  public final static native void set_timings_enabled(boolean jarg1);
  /**
   * The minimum and maximum gain are exposed as int levels, while level_to_gain and gain_to_level
   * convert between an int level and a double gain. Any rounding in the double-to-int direction
   * happens natively.
   */
  public final static native int audio_min_gain_value();
  public final static native int audio_max_gain_value();
  public final static native double level_to_gain(int jarg1);
  public final static native int gain_to_level(double jarg1);
  /**
   * Takes no handle and returns nothing. Any later call that depends on module state runs after
   * whatever teardown this performs, so call order on shutdown matters.
   */
  public final static native void bye();
  /**
   * Takes two strings and returns nothing, so its only effect is on native state or output.
   */
  public final static native void check_point(String jarg1, String jarg2);
  /**
   * client_t lifecycle: new returns a handle, and delete takes only that handle. After delete, the
   * same long must not be passed to any other method here.
   */
  public final static native long new_client_t();
  public final static native void delete_client_t(long jarg1);
  /**
   * Links a Java client_t object to its native peer so native code can later reach the Java
   * override through the client value director above. The two booleans are passed through
   * unchanged.
   */
  public final static native void client_t_director_connect(client_t jself, long objarg, boolean jarg1, boolean jarg2);
  /**
   * The boolean selects whether the native side takes or gives up ownership of the client object.
   * The wrapper and native side must agree on it, or the object is freed twice or never.
   */
  public final static native void client_t_change_ownership(client_t jself, long jswig, boolean jtake_or_release);
  /**
   * The native-side value call for a client. The Java wrapper rides along with the handle so it
   * stays reachable for the whole JNI call.
   */
  public final static native String client_t_value(long jarg1, client_t jarg1_, String jarg2);
  /**
   * Installs a client on the native side. The native side holds the raw handle, so the Java
   * client_t wrapper has to stay reachable for as long as the client stays installed.
   */
  public final static native void set_client(long jarg1, client_t jarg1_);
  /**
   * Returns a handle to a native options object with no wrapper argument. It is distinct from
   * engine_options, which reads options through an engine handle.
   */
  public final static native long options();
  /**
   * Property bag API. Each call names its key as a Java String, and getters come in pairs, where
   * the __SWIG_0 form takes one more trailing argument than the __SWIG_1 form.
   */
  public final static native long new_properties();
  public final static native void delete_properties(long jarg1);
  public final static native int properties_count(long jarg1, properties jarg1_);
  public final static native boolean properties_exists(long jarg1, properties jarg1_, String jarg2);
  public final static native void properties_clear(long jarg1, properties jarg1_);
  /**
   * Two get overloads: __SWIG_0 passes a second string after the key and __SWIG_1 passes only the
   * key. What the native side returns for an absent key in the shorter form is decided there.
   */
  public final static native String properties_get__SWIG_0(long jarg1, properties jarg1_, String jarg2, String jarg3);
  public final static native String properties_get__SWIG_1(long jarg1, properties jarg1_, String jarg2);
  public final static native int properties_get_int__SWIG_0(long jarg1, properties jarg1_, String jarg2, int jarg3);
  public final static native int properties_get_int__SWIG_1(long jarg1, properties jarg1_, String jarg2);
  public final static native double properties_get_double__SWIG_0(long jarg1, properties jarg1_, String jarg2, double jarg3);
  public final static native double properties_get_double__SWIG_1(long jarg1, properties jarg1_, String jarg2);
  public final static native boolean properties_get_bool__SWIG_0(long jarg1, properties jarg1_, String jarg2, boolean jarg3);
  public final static native boolean properties_get_bool__SWIG_1(long jarg1, properties jarg1_, String jarg2);
  public final static native float properties_get_float__SWIG_0(long jarg1, properties jarg1_, String jarg2, float jarg3);
  public final static native float properties_get_float__SWIG_1(long jarg1, properties jarg1_, String jarg2);
  /**
   * Writes into a caller-supplied char_array rather than returning a value, so the caller owns
   * that array and must keep its wrapper alive through the call.
   */
  public final static native void properties_get_data(long jarg1, properties jarg1_, String jarg2, long jarg3, char_array jarg3_);
  /**
   * Five setters with the same key argument differ only in value type: String, int, float, double
   * and boolean. Java overload resolution in the wrapper picks which native setter runs, so an int
   * literal and a double literal reach different native calls.
   */
  public final static native void properties_set__SWIG_0(long jarg1, properties jarg1_, String jarg2, String jarg3);
  public final static native void properties_set__SWIG_1(long jarg1, properties jarg1_, String jarg2, int jarg3);
  public final static native void properties_set__SWIG_2(long jarg1, properties jarg1_, String jarg2, float jarg3);
  public final static native void properties_set__SWIG_3(long jarg1, properties jarg1_, String jarg2, double jarg3);
  public final static native void properties_set__SWIG_4(long jarg1, properties jarg1_, String jarg2, boolean jarg3);
  /**
   * Fills a caller-supplied string_array with keys instead of returning a new collection.
   */
  public final static native void properties_keys(long jarg1, properties jarg1_, long jarg2, string_array jarg2_);
  public final static native boolean properties_empty(long jarg1, properties jarg1_);
  /**
   * Generic element node. Methods taking an element operate on any node type, while the typed
   * casts further down convert a node handle for clip, track and other specific APIs.
   */
  public final static native long new_element();
  public final static native void delete_element(long jarg1);
  public final static native boolean element_empty(long jarg1, element jarg1_);
  public final static native boolean element_valid(long jarg1, element jarg1_);
  /**
   * root, parent, at, clone and find return raw handles. A zero result should map to null the same
   * way the director methods map zero handles.
   */
  public final static native long element_root(long jarg1, element jarg1_);
  public final static native long element_parent(long jarg1, element jarg1_);
  /**
   * Sets the parent from a second element handle. Both wrappers are passed so each stays reachable
   * while native code links the two nodes.
   */
  public final static native void element_set_parent(long jarg1, element jarg1_, long jarg2, element jarg2_);
  /**
   * count and count_depth are separate native queries. Judging by their names, one is direct and
   * one is deep, but the Java side does no counting.
   */
  public final static native int element_count(long jarg1, element jarg1_);
  public final static native int element_count_depth(long jarg1, element jarg1_);
  /**
   * The index is an int and is not range-checked here; the caller should bound it by
   * element_count.
   */
  public final static native long element_at(long jarg1, element jarg1_, int jarg2);
  public final static native void element_clear(long jarg1, element jarg1_);
  public final static native long element_clone(long jarg1, element jarg1_);
  /**
   * find has two forms: __SWIG_0 looks up by another element handle and __SWIG_1 by a string.
   */
  public final static native long element_find__SWIG_0(long jarg1, element jarg1_, long jarg2, element jarg2_);
  public final static native long element_find__SWIG_1(long jarg1, element jarg1_, String jarg2);
  public final static native String element_clazz(long jarg1, element jarg1_);
  /**
   * Each is_* predicate is a separate native call on the same handle, so testing several types
   * costs several JNI crossings.
   */
  public final static native boolean element_is_leaf(long jarg1, element jarg1_);
  public final static native boolean element_is_root(long jarg1, element jarg1_);
  public final static native boolean element_is_multitrack(long jarg1, element jarg1_);
  public final static native boolean element_is_track(long jarg1, element jarg1_);
  public final static native boolean element_is_layer(long jarg1, element jarg1_);
  public final static native boolean element_is_component(long jarg1, element jarg1_);
  public final static native boolean element_is_media(long jarg1, element jarg1_);
  public final static native boolean element_is_clip(long jarg1, element jarg1_);
  public final static native boolean element_is_filter(long jarg1, element jarg1_);
  public final static native boolean element_is_transition(long jarg1, element jarg1_);
  public final static native boolean element_is_effect_template(long jarg1, element jarg1_);
  /**
   * Each *_dyn_cast takes an element handle and returns a handle to use with that type's methods.
   * Callers should test the result for zero before wrapping it, as the director methods do.
   */
  public final static native long clip_dyn_cast(long jarg1, element jarg1_);
  public final static native long component_dyn_cast(long jarg1, element jarg1_);
  public final static native long filter_dyn_cast(long jarg1, element jarg1_);
  public final static native long layer_dyn_cast(long jarg1, element jarg1_);
  public final static native long media_dyn_cast(long jarg1, element jarg1_);
  public final static native long multitrack_dyn_cast(long jarg1, element jarg1_);
  public final static native long root_dyn_cast(long jarg1, element jarg1_);
  public final static native long track_dyn_cast(long jarg1, element jarg1_);
  public final static native long transition_dyn_cast(long jarg1, element jarg1_);
  /**
   * Identity and naming accessors. Each setter writes the native element directly, with no
   * Java-side validation of the string.
   */
  public final static native String element_id(long jarg1, element jarg1_);
  public final static native void element_set_id(long jarg1, element jarg1_, String jarg2);
  public final static native String element_name(long jarg1, element jarg1_);
  public final static native void element_set_name(long jarg1, element jarg1_, String jarg2);
  public final static native String element_display_name(long jarg1, element jarg1_);
  public final static native void element_set_display_name(long jarg1, element jarg1_, String jarg2);
  /**
   * Generic string property access on an element. As with properties, __SWIG_0 takes one more
   * trailing argument than __SWIG_1.
   */
  public final static native String element_get__SWIG_0(long jarg1, element jarg1_, String jarg2, String jarg3);
  public final static native String element_get__SWIG_1(long jarg1, element jarg1_, String jarg2);
  public final static native void element_set(long jarg1, element jarg1_, String jarg2, String jarg3);
  /**
   * Typed property getters and setters for double, int and bool follow the same two-overload
   * getter pattern as the string pair.
   */
  public final static native double element_get_double__SWIG_0(long jarg1, element jarg1_, String jarg2, double jarg3);
  public final static native double element_get_double__SWIG_1(long jarg1, element jarg1_, String jarg2);
  public final static native void element_set_double(long jarg1, element jarg1_, String jarg2, double jarg3);
  public final static native int element_get_int__SWIG_0(long jarg1, element jarg1_, String jarg2, int jarg3);
  public final static native int element_get_int__SWIG_1(long jarg1, element jarg1_, String jarg2);
  public final static native void element_set_int(long jarg1, element jarg1_, String jarg2, int jarg3);
  public final static native boolean element_get_bool__SWIG_0(long jarg1, element jarg1_, String jarg2, boolean jarg3);
  public final static native boolean element_get_bool__SWIG_1(long jarg1, element jarg1_, String jarg2);
  public final static native void element_set_bool(long jarg1, element jarg1_, String jarg2, boolean jarg3);
  /**
   * index has two forms: __SWIG_0 asks about the element itself and __SWIG_1 asks about a second
   * element handle.
   */
  public final static native int element_index__SWIG_0(long jarg1, element jarg1_);
  public final static native int element_index__SWIG_1(long jarg1, element jarg1_, long jarg2, element jarg2_);
  /**
   * __SWIG_0 passes an extra boolean that __SWIG_1 omits; set_playlist_position writes an int
   * position.
   */
  public final static native int element_playlist_position__SWIG_0(long jarg1, element jarg1_, boolean jarg2);
  public final static native int element_playlist_position__SWIG_1(long jarg1, element jarg1_);
  public final static native void element_set_playlist_position(long jarg1, element jarg1_, int jarg2);
  /**
   * In and out are read separately but written together through set_in_and_out, so the pair is
   * updated in one native call.
   */
  public final static native int element_in(long jarg1, element jarg1_);
  public final static native int element_out(long jarg1, element jarg1_);
  public final static native void element_set_in_and_out(long jarg1, element jarg1_, int jarg2, int jarg3);
  /**
   * length, duration, play_length and play_duration are four distinct native queries. All return
   * int, so any fractional value is dropped on the native side.
   */
  public final static native int element_length(long jarg1, element jarg1_);
  public final static native int element_duration(long jarg1, element jarg1_);
  public final static native int element_play_length(long jarg1, element jarg1_);
  public final static native int element_play_duration(long jarg1, element jarg1_);
  /**
   * Frame rate is a double, in contrast to the int frame counts above.
   */
  public final static native double element_fps(long jarg1, element jarg1_);
  public final static native String element_uri(long jarg1, element jarg1_);
  public final static native void element_set_uri(long jarg1, element jarg1_, String jarg2);
  /**
   * The dirty and visible flags are plain boolean accessors on the native element.
   */
  public final static native boolean element_dirty(long jarg1, element jarg1_);
  public final static native void element_set_dirty(long jarg1, element jarg1_, boolean jarg2);
  public final static native boolean element_visible(long jarg1, element jarg1_);
  public final static native void element_set_visible(long jarg1, element jarg1_, boolean jarg2);
  /**
   * Returns the element serialized as one Java String built per call.
   */
  public final static native String element_xml(long jarg1, element jarg1_);
  /**
   * effect_template and effect each have a constructor and a delete. Only effect_template has a
   * _SWIGSmartPtrUpcast, which maps one raw handle to another; the two longs must not be assumed
   * equal.
   */
  public final static native long new_effect_template();
  public final static native void delete_effect_template(long jarg1);
  public final static native long effect_template_SWIGSmartPtrUpcast(long jarg1);
  public final static native long new_effect();
  public final static native void delete_effect(long jarg1);
  /**
   * Four image_argb constructors: empty, copy from another image, width and height with a third
   * long, and width and height alone.
   */
  public final static native long new_image_argb__SWIG_0();
  public final static native long new_image_argb__SWIG_1(long jarg1, image_argb jarg1_);
  public final static native long new_image_argb__SWIG_2(int jarg1, int jarg2, long jarg3);
  public final static native long new_image_argb__SWIG_3(int jarg1, int jarg2);
  public final static native void delete_image_argb(long jarg1);
  /**
   * clear, create and assign change an existing image in place. create and assign report success
   * as a boolean that callers should check before using pixels.
   */
  public final static native void image_argb_clear(long jarg1, image_argb jarg1_);
  public final static native boolean image_argb_create__SWIG_0(long jarg1, image_argb jarg1_, int jarg2, int jarg3, long jarg4);
  public final static native boolean image_argb_create__SWIG_1(long jarg1, image_argb jarg1_, int jarg2, int jarg3);
  public final static native boolean image_argb_assign__SWIG_0(long jarg1, image_argb jarg1_, long jarg2, image_argb jarg2_);
  /**
   * Assigns from a Java byte array plus a trailing int. JNI hands the array contents to native
   * code during the call, so the Java array does not need to stay alive afterward for this copy.
   */
  public final static native boolean image_argb_assign__SWIG_1(long jarg1, image_argb jarg1_, int jarg2, int jarg3, byte[] jarg4, int jarg5);
  public final static native boolean image_argb_empty(long jarg1, image_argb jarg1_);
  public final static native boolean image_argb_valid(long jarg1, image_argb jarg1_);
  /**
   * Pixel values travel as long in both directions, so a 32-bit value above Integer.MAX_VALUE fits
   * without turning negative. The x and y coordinates are ints with no Java-side bounds check.
   */
  public final static native long image_argb_pixel(long jarg1, image_argb jarg1_, int jarg2, int jarg3);
  public final static native void image_argb_set_pixel(long jarg1, image_argb jarg1_, int jarg2, int jarg3, long jarg4);
  /**
   * Returns a Java byte[], which is necessarily a new heap array filled from native memory.
   * Writing into it does not change the image, so set_pixel or assign is needed to modify pixels.
   * __SWIG_1 omits the row argument.
   */
  public final static native byte[] image_argb_line__SWIG_0(long jarg1, image_argb jarg1_, int jarg2);
  public final static native byte[] image_argb_line__SWIG_1(long jarg1, image_argb jarg1_);
  /**
   * Unlike line, at returns a raw long rather than a copied array.
   */
  public final static native long image_argb_at(long jarg1, image_argb jarg1_, int jarg2, int jarg3);
  /**
   * Returns an int status from the native PNG writer rather than throwing on failure.
   */
  public final static native int image_argb_save_png(long jarg1, image_argb jarg1_, String jarg2);
  /**
   * Like line, data copies the whole image into a new byte[] on every call, so its cost grows with
   * image size.
   */
  public final static native byte[] image_argb_data(long jarg1, image_argb jarg1_);
  public final static native int image_argb_width(long jarg1, image_argb jarg1_);
  public final static native int image_argb_height(long jarg1, image_argb jarg1_);
  /**
   * These size queries report channel count, byte sizes and row stride. A row can be longer than
   * width times channels, so row offsets should use stride rather than a computed product.
   */
  public final static native int image_argb_channel(long jarg1, image_argb jarg1_);
  public final static native int image_argb_bytes(long jarg1, image_argb jarg1_);
  public final static native int image_argb_stride(long jarg1, image_argb jarg1_);
  public final static native int image_argb_bytes_perline(long jarg1, image_argb jarg1_);
  /**
   * The two playlist_status overloads differ in kind: __SWIG_0 reads an int status from a playlist
   * handle and __SWIG_1 turns an int status into a String with no handle.
   */
  public final static native int playlist_status__SWIG_0(long jarg1, playlist jarg1_);
  public final static native String playlist_status__SWIG_1(int jarg1);
  /**
   * Static engine switches: the video form passes a boolean and gets one back, while the audio
   * form only reads.
   */
  public final static native boolean engine_video_transition_enabled(boolean jarg1);
  public final static native boolean engine_audio_transition_enabled();
  /**
   * Creates an engine from one string and returns its handle. The matching delete_engine comes
   * much later in this class.
   */
  public final static native long new_engine(String jarg1);
  public final static native double engine_default_fps();
  /**
   * Media creation is static, with no engine handle, unlike clip, track and transition creation,
   * which each require an engine and its wrapper.
   */
  public final static native long engine_create_media__SWIG_0(String jarg1);
  public final static native long engine_create_media__SWIG_1();
  public final static native long media_SWIGSmartPtrUpcast(long jarg1);
  /**
   * Three create_clip overloads drop trailing arguments one at a time: string plus boolean, string
   * only, then none.
   */
  public final static native long engine_create_clip__SWIG_0(long jarg1, engine jarg1_, String jarg2, boolean jarg3);
  public final static native long engine_create_clip__SWIG_1(long jarg1, engine jarg1_, String jarg2);
  public final static native long engine_create_clip__SWIG_2(long jarg1, engine jarg1_);
  public final static native long clip_SWIGSmartPtrUpcast(long jarg1);
  /**
   * Track and transition creation take an int first, and the longer forms add a string. Each
   * result has its own _SWIGSmartPtrUpcast to convert the returned handle.
   */
  public final static native long engine_create_track__SWIG_0(long jarg1, engine jarg1_, int jarg2, String jarg3);
  public final static native long engine_create_track__SWIG_1(long jarg1, engine jarg1_, int jarg2);
  public final static native long engine_create_track__SWIG_2(long jarg1, engine jarg1_);
  public final static native long track_SWIGSmartPtrUpcast(long jarg1);
  public final static native long engine_create_transition__SWIG_0(long jarg1, engine jarg1_, int jarg2, String jarg3);
  public final static native long engine_create_transition__SWIG_1(long jarg1, engine jarg1_, int jarg2);
  public final static native long transition_SWIGSmartPtrUpcast(long jarg1);
  public final static native long engine_create_filter(long jarg1, engine jarg1_, String jarg2);
  public final static native long filter_SWIGSmartPtrUpcast(long jarg1);
  /**
   * Fill filter overloads take seven, six or five ints after the engine, dropping one trailing int
   * each time.
   */
  public final static native long effect_create_fill_filter__SWIG_0(long jarg1, engine jarg1_, int jarg2, int jarg3, int jarg4, int jarg5, int jarg6, int jarg7, int jarg8);
  public final static native long effect_create_fill_filter__SWIG_1(long jarg1, engine jarg1_, int jarg2, int jarg3, int jarg4, int jarg5, int jarg6, int jarg7);
  public final static native long effect_create_fill_filter__SWIG_2(long jarg1, engine jarg1_, int jarg2, int jarg3, int jarg4, int jarg5, int jarg6);
  public final static native long engine_create_multitrack(long jarg1, engine jarg1_);
  public final static native long multitrack_SWIGSmartPtrUpcast(long jarg1);
  /**
   * Static dump with an int; engine_dump_cache instead acts on one engine.
   */
  public final static native void engine_dump(int jarg1);
  /**
   * Static, with no engine handle, yet it fills a caller-supplied string_array.
   */
  public final static native void engine_enum_local_filters(long jarg1, string_array jarg1_);
  public final static native void engine_dump_cache(long jarg1, engine jarg1_);
  /**
   * View registry on an engine. find_view returns an int position, and remove_view takes either a
   * view handle or that int position, so positions shift after any removal.
   */
  public final static native int engine_find_view(long jarg1, engine jarg1_, long jarg2, view jarg2_);
  public final static native void engine_add_view(long jarg1, engine jarg1_, long jarg2, view jarg2_);
  public final static native void engine_remove_view__SWIG_0(long jarg1, engine jarg1_, long jarg2, view jarg2_);
  public final static native void engine_remove_view__SWIG_1(long jarg1, engine jarg1_, int jarg2);
  public final static native void engine_remove_all_views(long jarg1, engine jarg1_);
  /**
   * view_count bounds the int index passed to engine_view.
   */
  public final static native int engine_view_count(long jarg1, engine jarg1_);
  public final static native long engine_view(long jarg1, engine jarg1_, int jarg2);
  public final static native long engine_playlist(long jarg1, engine jarg1_);
  public final static native long engine_options(long jarg1, engine jarg1_);
  /**
   * Each backend has two constructors that differ by one trailing int: eight ints plus a string,
   * or seven ints plus a string. The first int comes before the string.
   */
  public final static native long engine_create_gdi_view__SWIG_0(long jarg1, engine jarg1_, int jarg2, String jarg3, int jarg4, int jarg5, int jarg6, int jarg7, int jarg8);
  public final static native long engine_create_gdi_view__SWIG_1(long jarg1, engine jarg1_, int jarg2, String jarg3, int jarg4, int jarg5, int jarg6, int jarg7);
  public final static native long engine_create_sdl_view__SWIG_0(long jarg1, engine jarg1_, int jarg2, String jarg3, int jarg4, int jarg5, int jarg6, int jarg7, int jarg8);
  public final static native long engine_create_sdl_view__SWIG_1(long jarg1, engine jarg1_, int jarg2, String jarg3, int jarg4, int jarg5, int jarg6, int jarg7);
  public final static native long engine_create_dx_view__SWIG_0(long jarg1, engine jarg1_, int jarg2, String jarg3, int jarg4, int jarg5, int jarg6, int jarg7, int jarg8);
  public final static native long engine_create_dx_view__SWIG_1(long jarg1, engine jarg1_, int jarg2, String jarg3, int jarg4, int jarg5, int jarg6, int jarg7);
  public final static native long engine_create_angle_gles_view__SWIG_0(long jarg1, engine jarg1_, int jarg2, String jarg3, int jarg4, int jarg5, int jarg6, int jarg7, int jarg8);
  public final static native long engine_create_angle_gles_view__SWIG_1(long jarg1, engine jarg1_, int jarg2, String jarg3, int jarg4, int jarg5, int jarg6, int jarg7);
  public final static native long engine_create_default_view__SWIG_0(long jarg1, engine jarg1_, int jarg2, String jarg3, int jarg4, int jarg5, int jarg6, int jarg7, int jarg8);
  public final static native long engine_create_default_view__SWIG_1(long jarg1, engine jarg1_, int jarg2, String jarg3, int jarg4, int jarg5, int jarg6, int jarg7);
  /**
   * profile and model return handles into engine-side state; changing them takes set_profile and
   * set_model.
   */
  public final static native long engine_profile(long jarg1, engine jarg1_);
  public final static native long engine_model(long jarg1, engine jarg1_);
  /**
   * profile_t accessors. The getters for resolution, sample aspect and frame rate return handles,
   * while each setter takes the two parts as separate ints.
   */
  public final static native void engine_profile_t_dump(long jarg1, engine.profile_t jarg1_);
  public final static native void engine_reset__SWIG_0(long jarg1, engine jarg1_, boolean jarg2);
  public final static native void engine_reset__SWIG_1(long jarg1, engine jarg1_);
  public final static native long engine_profile_t_resolution(long jarg1, engine.profile_t jarg1_);
  public final static native long engine_profile_t_sample_aspect(long jarg1, engine.profile_t jarg1_);
  public final static native long engine_profile_t_frame_rate(long jarg1, engine.profile_t jarg1_);
  public final static native void engine_profile_t_set_resolution(long jarg1, engine.profile_t jarg1_, int jarg2, int jarg3);
  public final static native void engine_profile_t_set_sample_aspect(long jarg1, engine.profile_t jarg1_, int jarg2, int jarg3);
  public final static native void engine_profile_t_set_frame_rate(long jarg1, engine.profile_t jarg1_, int jarg2, int jarg3);
  /**
   * Software decode is a plain boolean pair on the profile.
   */
  public final static native void engine_profile_t_set_software_decode(long jarg1, engine.profile_t jarg1_, boolean jarg2);
  public final static native boolean engine_profile_t_software_decode(long jarg1, engine.profile_t jarg1_);
  /**
   * A standalone profile_t can be created, filled and then applied with engine_set_profile, and it
   * must be deleted separately with delete_engine_profile_t.
   */
  public final static native long new_engine_profile_t();
  public final static native void delete_engine_profile_t(long jarg1);
  /**
   * Both wrappers are passed, so engine and profile stay reachable while native code reads the
   * profile.
   */
  public final static native void engine_set_profile(long jarg1, engine jarg1_, long jarg2, engine.profile_t jarg2_);
  public final static native void engine_set_model(long jarg1, engine jarg1_, long jarg2, element jarg2_);
  /**
   * Engine lifecycle: stop, join, boost and shutdown are separate native steps. join has an int
   * form and a form without it.
   */
  public final static native void engine_stop(long jarg1, engine jarg1_);
  public final static native void engine_join__SWIG_0(long jarg1, engine jarg1_, int jarg2);
  public final static native void engine_join__SWIG_1(long jarg1, engine jarg1_);
  /**
   * Three boost overloads take a boolean, a string, or two ints.
   */
  public final static native void engine_boost__SWIG_0(long jarg1, engine jarg1_, boolean jarg2);
  public final static native void engine_boost__SWIG_1(long jarg1, engine jarg1_, String jarg2);
  public final static native void engine_boost__SWIG_2(long jarg1, engine jarg1_, int jarg2, int jarg3);
  public final static native void engine_shutdown(long jarg1, engine jarg1_);
  public final static native String engine_id(long jarg1, engine jarg1_);
  /**
   * The decodec cache setter returns an int; __SWIG_1 omits the count argument.
   */
  public final static native int engine_decodec_cache_count(long jarg1, engine jarg1_);
  public final static native int engine_set_decodec_cache_count__SWIG_0(long jarg1, engine jarg1_, int jarg2);
  public final static native int engine_set_decodec_cache_count__SWIG_1(long jarg1, engine jarg1_);
  /**
   * Hardware decode, GPU and timewarp are boolean accessor pairs on one engine. set_slide_window
   * takes a single int.
   */
  public final static native void engine_set_hw_decodec_enabled(long jarg1, engine jarg1_, boolean jarg2);
  public final static native boolean engine_hw_decodec_enabled(long jarg1, engine jarg1_);
  public final static native boolean engine_gpu_enabled(long jarg1, engine jarg1_);
  public final static native void engine_set_gpu_enabled(long jarg1, engine jarg1_, boolean jarg2);
  public final static native boolean engine_timewarp_enabled(long jarg1, engine jarg1_);
  public final static native void engine_set_timewarp_enabled(long jarg1, engine jarg1_, boolean jarg2);
  public final static native void engine_set_slide_window(long jarg1, engine jarg1_, int jarg2);
  /**
   * Takes only the handle, so it can run whether or not a wrapper still exists; every view,
   * playlist and profile handle obtained from this engine should be treated as unusable after it.
   */
  public final static native void delete_engine(long jarg1);
  /**
   * element_array is a native vector of element handles. Sizes and capacities return long, while
   * get and set take an int index.
   */
  public final static native void element_array_add(long jarg1, element_array jarg1_, long jarg2, element jarg2_);
  public final static native void element_array_clear(long jarg1, element_array jarg1_);
  public final static native long new_element_array__SWIG_0();
  public final static native long new_element_array__SWIG_1(long jarg1);
  public final static native long element_array_capacity(long jarg1, element_array jarg1_);
  /**
   * Because size is long but indices are int, a loop from 0 to size must narrow the size to int,
   * and a size above Integer.MAX_VALUE cannot be fully indexed.
   */
  public final static native long element_array_size(long jarg1, element_array jarg1_);
  public final static native long element_array_get(long jarg1, element_array jarg1_, int jarg2);
  public final static native boolean element_array_isEmpty(long jarg1, element_array jarg1_);
  public final static native void element_array_reserve(long jarg1, element_array jarg1_, long jarg2);
  public final static native void element_array_set(long jarg1, element_array jarg1_, int jarg2, long jarg3, element jarg3_);
  public final static native void delete_element_array(long jarg1);
  /**
   * Filter animation queries: property_count bounds the int passed to property_name, and
   * animation_anchors returns a handle for the named property.
   */
  public final static native void delete_filter(long jarg1);
  public final static native long filter_animation_anchors(long jarg1, filter jarg1_, String jarg2);
  public final static native int filter_animation_property_count(long jarg1, filter jarg1_);
  public final static native String filter_animation_property_name(long jarg1, filter jarg1_, int jarg2);
  /**
   * Frame and time conversions run natively. Each takes an int frame or millisecond value with
   * double rates and returns an int, so any rounding happens there.
   */
  public final static native int frame_to_frame(int jarg1, double jarg2, double jarg3);
  public final static native int ms_to_frame(int jarg1, double jarg2);
  public final static native int frame_to_ms(int jarg1, double jarg2);
  public final static native String frame_to_time_string(int jarg1, double jarg2);
  /**
   * frame_to_filename has an extra trailing int in __SWIG_0 that __SWIG_1 omits.
   */
  public final static native String frame_to_filename__SWIG_0(int jarg1, double jarg2, int jarg3);
  public final static native String frame_to_filename__SWIG_1(int jarg1, double jarg2);
  public final static native double speed_to_fps(double jarg1, double jarg2);
  /**
   * Handler plumbing for playlist events. change_ownership and director_connect tie a Java handler
   * object to its native peer so the playlist event director above can reach it.
   */
  public final static native void playlist_event_slot_handler_change_ownership(playlist_event_slot.handler jself, long swigCPtr, boolean jtake_or_release);
  public final static native void playlist_event_slot_handler_director_connect(playlist_event_slot.handler jself, long objarg, boolean jerrpolicy, boolean jswig_weak_ref);
  /**
   * handle dispatches through the native handler. The SwigExplicithandler form calls the native
   * base implementation directly, so a Java override calling up to its base does not loop back
   * into itself.
   */
  public final static native void playlist_event_slot_handler_handle(long jarg1, playlist_event_slot.handler jarg1_, long jarg2, playlist jarg2_, long jarg3, playlist.event jarg3_);
  public final static native void playlist_event_slot_handler_handleSwigExplicithandler(long jarg1, playlist_event_slot.handler jarg1_, long jarg2, playlist jarg2_, long jarg3, playlist.event jarg3_);
  public final static native void delete_playlist_event_slot(long jarg1);
  /**
   * Slot lifecycle: a slot is created from a playlist, and handlers are created, added and removed
   * by handle. add and remove return a long.
   */
  public final static native long new_playlist_event_slot_handler();
  public final static native void playlist_event_slot_clear(long jarg1, playlist_event_slot jarg1_);
  public final static native long playlist_event_slot_size(long jarg1, playlist_event_slot jarg1_);
  public final static native boolean playlist_event_slot_empty(long jarg1, playlist_event_slot jarg1_);
  public final static native long playlist_event_slot_add(long jarg1, playlist_event_slot jarg1_, long jarg2, playlist_event_slot.handler jarg2_);
  public final static native long playlist_event_slot_remove(long jarg1, playlist_event_slot jarg1_, long jarg2, playlist_event_slot.handler jarg2_);
  /**
   * trigger and emit both deliver an event to the slot's handlers and return a boolean; their
   * difference lies on the native side.
   */
  public final static native boolean playlist_event_slot_trigger(long jarg1, playlist_event_slot jarg1_, long jarg2, playlist.event jarg2_);
  public final static native boolean playlist_event_slot_emit(long jarg1, playlist_event_slot jarg1_, long jarg2, playlist.event jarg2_);
  public final static native long new_playlist_event_slot(long jarg1, playlist jarg1_);
  /**
   * Album event slot API, identical in shape to the playlist event slot but carrying album_event.
   */
  public final static native void playlist_album_event_slot_handler_change_ownership(playlist_album_event_slot.handler jself, long swigCPtr, boolean jtake_or_release);
  public final static native void playlist_album_event_slot_handler_director_connect(playlist_album_event_slot.handler jself, long objarg, boolean jerrpolicy, boolean jswig_weak_ref);
  public final static native void playlist_album_event_slot_handler_handle(long jarg1, playlist_album_event_slot.handler jarg1_, long jarg2, playlist jarg2_, long jarg3, playlist.album_event jarg3_);
  public final static native void playlist_album_event_slot_handler_handleSwigExplicithandler(long jarg1, playlist_album_event_slot.handler jarg1_, long jarg2, playlist jarg2_, long jarg3, playlist.album_event jarg3_);
  public final static native void delete_playlist_album_event_slot(long jarg1);
  public final static native long new_playlist_album_event_slot_handler();
  public final static native void playlist_album_event_slot_clear(long jarg1, playlist_album_event_slot jarg1_);
  public final static native long playlist_album_event_slot_size(long jarg1, playlist_album_event_slot jarg1_);
  public final static native boolean playlist_album_event_slot_empty(long jarg1, playlist_album_event_slot jarg1_);
  public final static native long playlist_album_event_slot_add(long jarg1, playlist_album_event_slot jarg1_, long jarg2, playlist_album_event_slot.handler jarg2_);
  public final static native long playlist_album_event_slot_remove(long jarg1, playlist_album_event_slot jarg1_, long jarg2, playlist_album_event_slot.handler jarg2_);
  public final static native boolean playlist_album_event_slot_trigger(long jarg1, playlist_album_event_slot jarg1_, long jarg2, playlist.album_event jarg2_);
  public final static native boolean playlist_album_event_slot_emit(long jarg1, playlist_album_event_slot jarg1_, long jarg2, playlist.album_event jarg2_);
  public final static native long new_playlist_album_event_slot(long jarg1, playlist jarg1_);
  /**
   * Capture callback peer setup. Once connected, native code can reach the capture callback
   * director defined above.
   */
  public final static native void playlist_capture_callback_t_change_ownership(playlist.capture_callback_t jself, long swigCPtr, boolean jtake_or_release);
  public final static native void playlist_capture_callback_t_director_connect(playlist.capture_callback_t jself, long objarg, boolean jerrpolicy, boolean jswig_weak_ref);
  /**
   * done from Java into native code takes the playlist handle and the boolean result.
   */
  public final static native void playlist_capture_callback_t_done(long jarg1, playlist.capture_callback_t jarg1_, long jarg2, playlist jarg2_, boolean jarg3);
  public final static native void delete_playlist_capture_callback_t(long jarg1);
  public final static native long new_playlist_capture_callback_t();
  /**
   * audio_track_array and video_track_array are native vectors of track records, with the same
   * long-size and int-index rule as element_array.
   */
  public final static native long audio_track_array_capacity(long jarg1, audio_track_array jarg1_);
  public final static native void audio_track_array_clear(long jarg1, audio_track_array jarg1_);
  public final static native void delete_audio_track_array(long jarg1);
  public final static native long new_audio_track_array__SWIG_0();
  public final static native long new_audio_track_array__SWIG_1(long jarg1);
  public final static native void audio_track_array_add(long jarg1, audio_track_array jarg1_, long jarg2, media_info.audio_track jarg2_);
  public final static native long audio_track_array_size(long jarg1, audio_track_array jarg1_);
  public final static native long audio_track_array_get(long jarg1, audio_track_array jarg1_, int jarg2);
  public final static native boolean audio_track_array_isEmpty(long jarg1, audio_track_array jarg1_);
  public final static native void audio_track_array_reserve(long jarg1, audio_track_array jarg1_, long jarg2);
  public final static native void audio_track_array_set(long jarg1, audio_track_array jarg1_, int jarg2, long jarg3, media_info.audio_track jarg3_);
  public final static native long video_track_array_capacity(long jarg1, video_track_array jarg1_);
  public final static native void video_track_array_clear(long jarg1, video_track_array jarg1_);
  public final static native void delete_video_track_array(long jarg1);
  public final static native long new_video_track_array__SWIG_0();
  public final static native long new_video_track_array__SWIG_1(long jarg1);
  public final static native void video_track_array_add(long jarg1, video_track_array jarg1_, long jarg2, media_info.video_track jarg2_);
  public final static native long video_track_array_size(long jarg1, video_track_array jarg1_);
  public final static native long video_track_array_get(long jarg1, video_track_array jarg1_, int jarg2);
  public final static native boolean video_track_array_isEmpty(long jarg1, video_track_array jarg1_);
  public final static native void video_track_array_reserve(long jarg1, video_track_array jarg1_, long jarg2);
  public final static native void video_track_array_set(long jarg1, video_track_array jarg1_, int jarg2, long jarg3, media_info.video_track jarg3_);
  /**
   * Media loading is asynchronous in shape: load returns a boolean, and loading, pending, ready
   * and error are separate state queries to poll afterward.
   */
  public final static native void delete_media(long jarg1);
  /**
   * load has a filename form and a no-argument form; the latter presumably uses the filename set
   * through set_filename.
   */
  public final static native boolean media_load__SWIG_0(long jarg1, media jarg1_, String jarg2);
  public final static native boolean media_load__SWIG_1(long jarg1, media jarg1_);
  public final static native boolean media_loading(long jarg1, media jarg1_);
  public final static native boolean media_pending(long jarg1, media jarg1_);
  public final static native boolean media_ready(long jarg1, media jarg1_);
  public final static native boolean media_error(long jarg1, media jarg1_);
  public final static native String media_filename(long jarg1, media jarg1_);
  public final static native void media_set_filename(long jarg1, media jarg1_, String jarg2);
  public final static native boolean media_is_audio(long jarg1, media jarg1_);
  public final static native boolean media_is_image(long jarg1, media jarg1_);
  public final static native boolean media_is_video(long jarg1, media jarg1_);
  /**
   * Writes into a caller-supplied image_argb and returns an int status, while thumbnail returns a
   * new handle.
   */
  public final static native int media_image(long jarg1, media jarg1_, int jarg2, long jarg3, image_argb jarg3_);
  public final static native long media_thumbnail(long jarg1, media jarg1_, int jarg2);
  public final static native long media_info(long jarg1, media jarg1_);
  /**
   * Static query by file name that fills a caller-supplied media_info and reports success as a
   * boolean.
   */
  public final static native boolean media_query(String jarg1, long jarg2, media_info jarg2_);
  /**
   * Track record fields are plain native struct members, each read or written by its own *_get or
   * *_set call.
   */
  public final static native long new_media_info_video_track();
  public final static native void delete_media_info_video_track(long jarg1);
  public final static native String media_info_video_track_desc_get(long jarg1, media_info.video_track jarg1_);
  public final static native void media_info_video_track_desc_set(long jarg1, media_info.video_track jarg1_, String jarg2);
  public final static native int media_info_video_track_format_get(long jarg1, media_info.video_track jarg1_);
  public final static native void media_info_video_track_format_set(long jarg1, media_info.video_track jarg1_, int jarg2);
  public final static native int media_info_video_track_width_get(long jarg1, media_info.video_track jarg1_);
  public final static native void media_info_video_track_width_set(long jarg1, media_info.video_track jarg1_, int jarg2);
  public final static native int media_info_video_track_height_get(long jarg1, media_info.video_track jarg1_);
  public final static native void media_info_video_track_height_set(long jarg1, media_info.video_track jarg1_, int jarg2);
  public final static native int media_info_video_track_length_get(long jarg1, media_info.video_track jarg1_);
  public final static native void media_info_video_track_length_set(long jarg1, media_info.video_track jarg1_, int jarg2);
  public final static native int media_info_video_track_direction_get(long jarg1, media_info.video_track jarg1_);
  public final static native void media_info_video_track_direction_set(long jarg1, media_info.video_track jarg1_, int jarg2);
  public final static native long new_media_info_audio_track();
  public final static native void delete_media_info_audio_track(long jarg1);
  public final static native String media_info_audio_track_desc_get(long jarg1, media_info.audio_track jarg1_);
  public final static native void media_info_audio_track_desc_set(long jarg1, media_info.audio_track jarg1_, String jarg2);
  public final static native int media_info_audio_track_format_get(long jarg1, media_info.audio_track jarg1_);
  public final static native void media_info_audio_track_format_set(long jarg1, media_info.audio_track jarg1_, int jarg2);
  public final static native int media_info_audio_track_length_get(long jarg1, media_info.audio_track jarg1_);
  public final static native void media_info_audio_track_length_set(long jarg1, media_info.audio_track jarg1_, int jarg2);
  /**
   * media_info exposes only getters for its top-level fields, so those are filled by native code
   * such as media_query or media_info.
   */
  public final static native long new_media_info();
  public final static native void delete_media_info(long jarg1);
  public final static native void media_info_clear(long jarg1, media_info jarg1_);
  public final static native boolean media_info_valid(long jarg1, media_info jarg1_);
  public final static native int media_info_type_get(long jarg1, media_info jarg1_);
  public final static native int media_info_duration_get(long jarg1, media_info jarg1_);
  public final static native int media_info_streams_get(long jarg1, media_info jarg1_);
  public final static native int media_info_bit_rate_get(long jarg1, media_info jarg1_);
  public final static native int media_info_width_get(long jarg1, media_info jarg1_);
  public final static native int media_info_height_get(long jarg1, media_info jarg1_);
  public final static native double media_info_fps_get(long jarg1, media_info jarg1_);
  public final static native int media_info_progressive_get(long jarg1, media_info jarg1_);
  public final static native int media_info_rotate_get(long jarg1, media_info jarg1_);
  public final static native int media_info_dar_numerator_get(long jarg1, media_info jarg1_);
  public final static native int media_info_den_numerator_get(long jarg1, media_info jarg1_);
  public final static native int media_info_frames_get(long jarg1, media_info jarg1_);
  public final static native int media_info_channels_get(long jarg1, media_info jarg1_);
  /**
   * video_tracks and audio_tracks return handles to the native track arrays held inside
   * media_info.
   */
  public final static native long media_info_video_tracks(long jarg1, media_info jarg1_);
  public final static native long media_info_audio_tracks(long jarg1, media_info jarg1_);
  /**
   * layout is created, deleted and run as a unit; do_layout takes no arguments beyond the layout
   * itself.
   */
  public final static native long new_layout();
  public final static native void delete_layout(long jarg1);
  public final static native void layout_do_layout(long jarg1, layout jarg1_);
  /**
   * Event records: a playlist event exposes two ints. An album event exposes an image handle plus
   * error and frame ints.
   */
  public final static native long new_playlist_event();
  public final static native void delete_playlist_event(long jarg1);
  public final static native int playlist_event_data_get(long jarg1, playlist.event jarg1_);
  public final static native int playlist_event_status_get(long jarg1, playlist.event jarg1_);
  public final static native long new_playlist_album_event();
  public final static native void delete_playlist_album_event(long jarg1);
  public final static native long playlist_album_event_image_get(long jarg1, playlist.album_event jarg1_);
  public final static native int playlist_album_event_error_get(long jarg1, playlist.album_event jarg1_);
  public final static native int playlist_album_event_frame_get(long jarg1, playlist.album_event jarg1_);
  /**
   * Audio levels events expose data, image and element as handles and the rest as ints, with from,
   * to, step and length describing the delivered range.
   */
  public final static native void delete_audio_levels_loader_event(long jarg1);
  public final static native long audio_levels_loader_event_data_get(long jarg1, audio_levels_loader.event jarg1_);
  public final static native int audio_levels_loader_event_error_get(long jarg1, audio_levels_loader.event jarg1_);
  public final static native int audio_levels_loader_event_channels_get(long jarg1, audio_levels_loader.event jarg1_);
  public final static native int audio_levels_loader_event_from_get(long jarg1, audio_levels_loader.event jarg1_);
  public final static native int audio_levels_loader_event_to_get(long jarg1, audio_levels_loader.event jarg1_);
  public final static native int audio_levels_loader_event_step_get(long jarg1, audio_levels_loader.event jarg1_);
  public final static native int audio_levels_loader_event_length_get(long jarg1, audio_levels_loader.event jarg1_);
  public final static native long audio_levels_loader_event_image_get(long jarg1, audio_levels_loader.event jarg1_);
  public final static native long audio_levels_loader_event_element_get(long jarg1, audio_levels_loader.event jarg1_);
  public final static native long new_audio_levels_loader_event();
  /**
   * Handler and slot API for audio levels events, matching the playlist event slot in shape.
   */
  public final static native void audio_levels_loader_event_slot_handler_change_ownership(audio_levels_loader_event_slot.handler jself, long swigCPtr, boolean jtake_or_release);
  public final static native void audio_levels_loader_event_slot_handler_director_connect(audio_levels_loader_event_slot.handler jself, long objarg, boolean jerrpolicy, boolean jswig_weak_ref);
  public final static native void audio_levels_loader_event_slot_handler_handle(long jarg1, audio_levels_loader_event_slot.handler jarg1_, long jarg2, audio_levels_loader jarg2_, long jarg3, audio_levels_loader.event jarg3_);
  public final static native void audio_levels_loader_event_slot_handler_handleSwigExplicithandler(long jarg1, audio_levels_loader_event_slot.handler jarg1_, long jarg2, audio_levels_loader jarg2_, long jarg3, audio_levels_loader.event jarg3_);
  public final static native void delete_audio_levels_loader_event_slot(long jarg1);
  public final static native long new_audio_levels_loader_event_slot_handler();
  public final static native void audio_levels_loader_event_slot_clear(long jarg1, audio_levels_loader_event_slot jarg1_);
  public final static native long audio_levels_loader_event_slot_size(long jarg1, audio_levels_loader_event_slot jarg1_);
  public final static native boolean audio_levels_loader_event_slot_empty(long jarg1, audio_levels_loader_event_slot jarg1_);
  public final static native long audio_levels_loader_event_slot_add(long jarg1, audio_levels_loader_event_slot jarg1_, long jarg2, audio_levels_loader_event_slot.handler jarg2_);
  public final static native long audio_levels_loader_event_slot_remove(long jarg1, audio_levels_loader_event_slot jarg1_, long jarg2, audio_levels_loader_event_slot.handler jarg2_);
  public final static native boolean audio_levels_loader_event_slot_trigger(long jarg1, audio_levels_loader_event_slot jarg1_, long jarg2, audio_levels_loader.event jarg2_);
  public final static native boolean audio_levels_loader_event_slot_emit(long jarg1, audio_levels_loader_event_slot jarg1_, long jarg2, audio_levels_loader.event jarg2_);
  public final static native long new_audio_levels_loader_event_slot(long jarg1, audio_levels_loader jarg1_);
  /**
   * Loader lifecycle: create from a string, attach an element, then load and advance with next
   * until eof. stop, has_stop, join and alive manage its native worker.
   */
  public final static native void delete_audio_levels_loader(long jarg1);
  public final static native long new_audio_levels_loader(String jarg1);
  public final static native long audio_levels_loader_element(long jarg1, audio_levels_loader jarg1_);
  public final static native void audio_levels_loader_set_element(long jarg1, audio_levels_loader jarg1_, long jarg2, element jarg2_);
  /**
   * load takes three ints in __SWIG_0 and two in __SWIG_1.
   */
  public final static native void audio_levels_loader_load__SWIG_0(long jarg1, audio_levels_loader jarg1_, int jarg2, int jarg3, int jarg4);
  public final static native void audio_levels_loader_load__SWIG_1(long jarg1, audio_levels_loader jarg1_, int jarg2, int jarg3);
  public final static native void audio_levels_loader_next__SWIG_0(long jarg1, audio_levels_loader jarg1_, int jarg2);
  public final static native void audio_levels_loader_next__SWIG_1(long jarg1, audio_levels_loader jarg1_);
  public final static native boolean audio_levels_loader_eof(long jarg1, audio_levels_loader jarg1_);
  public final static native int audio_levels_loader_length(long jarg1, audio_levels_loader jarg1_);
  public final static native void audio_levels_loader_reset(long jarg1, audio_levels_loader jarg1_);
  public final static native void audio_levels_loader_stop(long jarg1, audio_levels_loader jarg1_);
  public final static native boolean audio_levels_loader_has_stop(long jarg1, audio_levels_loader jarg1_);
  public final static native void audio_levels_loader_join(long jarg1, audio_levels_loader jarg1_);
  public final static native boolean audio_levels_loader_alive(long jarg1, audio_levels_loader jarg1_);
  /**
   * on and on2 both return handles, without arguments beyond the loader.
   */
  public final static native long audio_levels_loader_on(long jarg1, audio_levels_loader jarg1_);
  public final static native long audio_levels_loader_on2(long jarg1, audio_levels_loader jarg1_);
  /**
   * Typed native vectors for int, double, char and string. Each has default and long-argument
   * constructors, int-indexed get and set, and long size and capacity.
   */
  public final static native void int_array_add(long jarg1, int_array jarg1_, int jarg2);
  public final static native long int_array_capacity(long jarg1, int_array jarg1_);
  public final static native void int_array_clear(long jarg1, int_array jarg1_);
  public final static native void delete_int_array(long jarg1);
  public final static native long new_int_array__SWIG_0();
  public final static native long new_int_array__SWIG_1(long jarg1);
  public final static native long int_array_size(long jarg1, int_array jarg1_);
  public final static native int int_array_get(long jarg1, int_array jarg1_, int jarg2);
  public final static native boolean int_array_isEmpty(long jarg1, int_array jarg1_);
  public final static native void int_array_reserve(long jarg1, int_array jarg1_, long jarg2);
  public final static native void int_array_set(long jarg1, int_array jarg1_, int jarg2, int jarg3);
  public final static native void double_array_add(long jarg1, double_array jarg1_, double jarg2);
  public final static native long double_array_capacity(long jarg1, double_array jarg1_);
  public final static native void double_array_clear(long jarg1, double_array jarg1_);
  public final static native void delete_double_array(long jarg1);
  public final static native long new_double_array__SWIG_0();
  public final static native long new_double_array__SWIG_1(long jarg1);
  public final static native long double_array_size(long jarg1, double_array jarg1_);
  public final static native double double_array_get(long jarg1, double_array jarg1_, int jarg2);
  public final static native boolean double_array_isEmpty(long jarg1, double_array jarg1_);
  public final static native void double_array_reserve(long jarg1, double_array jarg1_, long jarg2);
  public final static native void double_array_set(long jarg1, double_array jarg1_, int jarg2, double jarg3);
  /**
   * char_array elements cross JNI as Java 16-bit chars.
   */
  public final static native void char_array_add(long jarg1, char_array jarg1_, char jarg2);
  public final static native long char_array_capacity(long jarg1, char_array jarg1_);
  public final static native void char_array_clear(long jarg1, char_array jarg1_);
  public final static native void delete_char_array(long jarg1);
  public final static native long new_char_array__SWIG_0();
  public final static native long new_char_array__SWIG_1(long jarg1);
  public final static native long char_array_size(long jarg1, char_array jarg1_);
  public final static native char char_array_get(long jarg1, char_array jarg1_, int jarg2);
  public final static native boolean char_array_isEmpty(long jarg1, char_array jarg1_);
  public final static native void char_array_reserve(long jarg1, char_array jarg1_, long jarg2);
  public final static native void char_array_set(long jarg1, char_array jarg1_, int jarg2, char jarg3);
  public final static native void string_array_add(long jarg1, string_array jarg1_, String jarg2);
  public final static native long string_array_capacity(long jarg1, string_array jarg1_);
  public final static native void string_array_clear(long jarg1, string_array jarg1_);
  public final static native void delete_string_array(long jarg1);
  public final static native long new_string_array__SWIG_0();
  public final static native long new_string_array__SWIG_1(long jarg1);
  public final static native long string_array_size(long jarg1, string_array jarg1_);
  public final static native String string_array_get(long jarg1, string_array jarg1_, int jarg2);
  public final static native boolean string_array_isEmpty(long jarg1, string_array jarg1_);
  public final static native void string_array_reserve(long jarg1, string_array jarg1_, long jarg2);
  public final static native void string_array_set(long jarg1, string_array jarg1_, int jarg2, String jarg3);
  /**
   * clip_array and layer_array hold handles to clips and layers, following the same vector shape
   * as element_array.
   */
  public final static native void clip_array_add(long jarg1, clip_array jarg1_, long jarg2, clip jarg2_);
  public final static native long clip_array_capacity(long jarg1, clip_array jarg1_);
  public final static native void clip_array_clear(long jarg1, clip_array jarg1_);
  public final static native void delete_clip_array(long jarg1);
  public final static native long new_clip_array__SWIG_0();
  public final static native long new_clip_array__SWIG_1(long jarg1);
  public final static native long clip_array_size(long jarg1, clip_array jarg1_);
  public final static native long clip_array_get(long jarg1, clip_array jarg1_, int jarg2);
  public final static native boolean clip_array_isEmpty(long jarg1, clip_array jarg1_);
  public final static native void clip_array_reserve(long jarg1, clip_array jarg1_, long jarg2);
  public final static native void clip_array_set(long jarg1, clip_array jarg1_, int jarg2, long jarg3, clip jarg3_);
  public final static native void layer_array_add(long jarg1, layer_array jarg1_, long jarg2, layer jarg2_);
  public final static native long layer_array_capacity(long jarg1, layer_array jarg1_);
  public final static native void layer_array_clear(long jarg1, layer_array jarg1_);
  public final static native void delete_layer_array(long jarg1);
  public final static native long new_layer_array__SWIG_0();
  public final static native long new_layer_array__SWIG_1(long jarg1);
  public final static native long layer_array_size(long jarg1, layer_array jarg1_);
  public final static native long layer_array_get(long jarg1, layer_array jarg1_, int jarg2);
  public final static native boolean layer_array_isEmpty(long jarg1, layer_array jarg1_);
  public final static native void layer_array_reserve(long jarg1, layer_array jarg1_, long jarg2);
  public final static native void layer_array_set(long jarg1, layer_array jarg1_, int jarg2, long jarg3, layer jarg3_);
  /**
   * point is a plain pair of int fields with a clear.
   */
  public final static native void point_clear(long jarg1, point jarg1_);
  public final static native void delete_point(long jarg1);
  public final static native int point_x_get(long jarg1, point jarg1_);
  public final static native void point_x_set(long jarg1, point jarg1_, int jarg2);
  public final static native int point_y_get(long jarg1, point jarg1_);
  public final static native void point_y_set(long jarg1, point jarg1_, int jarg2);
  public final static native long new_point__SWIG_0();
  public final static native long new_point__SWIG_1(int jarg1, int jarg2);
  /**
   * rect edges are int getters and setters. Width, height and area come back as long, so a product
   * that overflows int still arrives intact.
   */
  public final static native void rect_clear(long jarg1, rect jarg1_);
  public final static native void delete_rect(long jarg1);
  public final static native int rect_left(long jarg1, rect jarg1_);
  public final static native int rect_right(long jarg1, rect jarg1_);
  public final static native int rect_top(long jarg1, rect jarg1_);
  public final static native int rect_bottom(long jarg1, rect jarg1_);
  public final static native void rect_set_left(long jarg1, rect jarg1_, int jarg2);
  public final static native void rect_set_right(long jarg1, rect jarg1_, int jarg2);
  public final static native void rect_set_top(long jarg1, rect jarg1_, int jarg2);
  public final static native void rect_set_bottom(long jarg1, rect jarg1_, int jarg2);
  /**
   * Five rect constructors: four ints, two raw longs, one point, two points, or none.
   */
  public final static native long new_rect__SWIG_0(int jarg1, int jarg2, int jarg3, int jarg4);
  public final static native long new_rect__SWIG_1(long jarg1, long jarg2);
  public final static native long new_rect__SWIG_2(long jarg1, point jarg1_);
  public final static native long new_rect__SWIG_3(long jarg1, point jarg1_, long jarg2, point jarg2_);
  public final static native long new_rect__SWIG_4();
  /**
   * Each corner and center call returns a new point handle.
   */
  public final static native long rect_tl_corner(long jarg1, rect jarg1_);
  public final static native long rect_tr_corner(long jarg1, rect jarg1_);
  public final static native long rect_bl_corner(long jarg1, rect jarg1_);
  public final static native long rect_br_corner(long jarg1, rect jarg1_);
  public final static native boolean rect_empty(long jarg1, rect jarg1_);
  public final static native long rect_width(long jarg1, rect jarg1_);
  public final static native long rect_height(long jarg1, rect jarg1_);
  public final static native long rect_area(long jarg1, rect jarg1_);
  /**
   * normalized has a no-argument form and a form writing into a second rect.
   */
  public final static native void rect_normalized__SWIG_0(long jarg1, rect jarg1_);
  public final static native void rect_normalized__SWIG_1(long jarg1, rect jarg1_, long jarg2, rect jarg2_);
  public final static native long rect_center(long jarg1, rect jarg1_);
  /**
   * contains tests a point handle, x and y ints, or another rect.
   */
  public final static native boolean rect_contains__SWIG_0(long jarg1, rect jarg1_, long jarg2, point jarg2_);
  public final static native boolean rect_contains__SWIG_1(long jarg1, rect jarg1_, int jarg2, int jarg3);
  public final static native boolean rect_contains__SWIG_2(long jarg1, rect jarg1_, long jarg2, rect jarg2_);
  /**
   * intersects returns a boolean, and intersect returns a new rect handle.
   */
  public final static native boolean rect_intersects(long jarg1, rect jarg1_, long jarg2, rect jarg2_);
  public final static native long rect_intersect(long jarg1, rect jarg1_, long jarg2, rect jarg2_);
  /**
   * fitin and fitout adjust this rect against a second rect in place, returning nothing.
   */
  public final static native void rect_fitin(long jarg1, rect jarg1_, long jarg2, rect jarg2_);
  public final static native void rect_fitout(long jarg1, rect jarg1_, long jarg2, rect jarg2_);
  /**
   * dimension is a plain pair of int fields, cx and cy.
   */
  public final static native void dimension_cx_set(long jarg1, dimension jarg1_, int jarg2);
  public final static native int dimension_cx_get(long jarg1, dimension jarg1_);
  public final static native void dimension_cy_set(long jarg1, dimension jarg1_, int jarg2);
  public final static native int dimension_cy_get(long jarg1, dimension jarg1_);
  public final static native long new_dimension__SWIG_0();
  public final static native long new_dimension__SWIG_1(int jarg1, int jarg2);
  public final static native void delete_dimension(long jarg1);
  /**
   * animation_anchor holds an int anchor plus combine and value strings, and the three-argument
   * constructor sets all of them at once.
   */
  public final static native void delete_animation_anchor(long jarg1);
  public final static native long new_animation_anchor__SWIG_0();
  public final static native long new_animation_anchor__SWIG_1(int jarg1, String jarg2, String jarg3);
  public final static native int animation_anchor_anchor(long jarg1, animation_anchor jarg1_);
  public final static native void animation_anchor_set_anchor(long jarg1, animation_anchor jarg1_, int jarg2);
  public final static native String animation_anchor_combine(long jarg1, animation_anchor jarg1_);
  public final static native void animation_anchor_set_combine(long jarg1, animation_anchor jarg1_, String jarg2);
  public final static native String animation_anchor_value(long jarg1, animation_anchor jarg1_);
  public final static native void animation_anchor_set_value(long jarg1, animation_anchor jarg1_, String jarg2);
  /**
   * animation_anchors is created from a name string and holds anchors by int position; append and
   * insert return an int.
   */
  public final static native void delete_animation_anchors(long jarg1);
  public final static native long new_animation_anchors(String jarg1);
  public final static native int animation_anchors_append(long jarg1, animation_anchors jarg1_, long jarg2, animation_anchor jarg2_);
  public final static native int animation_anchors_insert(long jarg1, animation_anchors jarg1_, int jarg2, long jarg3, animation_anchor jarg3_);
  public final static native void animation_anchors_remove(long jarg1, animation_anchors jarg1_, int jarg2);
  public final static native long animation_anchors_at(long jarg1, animation_anchors jarg1_, int jarg2);
  public final static native int animation_anchors_count(long jarg1, animation_anchors jarg1_);
  public final static native void animation_anchors_clear(long jarg1, animation_anchors jarg1_);
  public final static native boolean animation_anchors_empty(long jarg1, animation_anchors jarg1_);
  /**
   * build has a form that returns nothing and a form taking two ints that returns a String.
   */
  public final static native void animation_anchors_build__SWIG_0(long jarg1, animation_anchors jarg1_, String jarg2);
  public final static native String animation_anchors_build__SWIG_1(long jarg1, animation_anchors jarg1_, String jarg2, int jarg3, int jarg4);
  public final static native String animation_anchors_name(long jarg1, animation_anchors jarg1_);
  public final static native String animation_anchors_stringify(long jarg1, animation_anchors jarg1_);
  /**
   * root and multitrack share die, live, alive, lock and unlock. Each lock should be paired with
   * an unlock on the same handle.
   */
  public final static native void root_die(long jarg1, root jarg1_);
  public final static native void root_live(long jarg1, root jarg1_);
  public final static native boolean root_alive(long jarg1, root jarg1_);
  public final static native void root_lock(long jarg1, root jarg1_);
  public final static native void root_unlock(long jarg1, root jarg1_);
  public final static native long new_root();
  public final static native void delete_root(long jarg1);
  public final static native long root_SWIGSmartPtrUpcast(long jarg1);
  public final static native void multitrack_die(long jarg1, multitrack jarg1_);
  public final static native void multitrack_live(long jarg1, multitrack jarg1_);
  public final static native boolean multitrack_alive(long jarg1, multitrack jarg1_);
  public final static native void multitrack_lock(long jarg1, multitrack jarg1_);
  public final static native void multitrack_unlock(long jarg1, multitrack jarg1_);
  /**
   * Returns the multitrack's layers as a handle.
   */
  public final static native long multitrack_layers(long jarg1, multitrack jarg1_);
  public final static native void delete_multitrack(long jarg1);
  /**
   * component editing: add, insert and split return an int, and remove and change_index take
   * either an int position or an element handle.
   */
  public final static native int component_add(long jarg1, component jarg1_, long jarg2, element jarg2_);
  public final static native int component_change_index__SWIG_0(long jarg1, component jarg1_, int jarg2, int jarg3);
  public final static native int component_change_index__SWIG_1(long jarg1, component jarg1_, long jarg2, element jarg2_, int jarg3);
  public final static native void component_remove__SWIG_0(long jarg1, component jarg1_, int jarg2);
  public final static native void component_remove__SWIG_1(long jarg1, component jarg1_, long jarg2, element jarg2_);
  public final static native int component_insert(long jarg1, component jarg1_, int jarg2, long jarg3, element jarg3_);
  public final static native int component_split(long jarg1, component jarg1_, long jarg2, element jarg2_, int jarg3);
  public final static native void delete_component(long jarg1);
  public final static native long new_component();
  public final static native long component_SWIGSmartPtrUpcast(long jarg1);
  /**
   * layer construction and deletion, plus a smart-pointer upcast for its handle.
   */
  public final static native long new_layer();
  public final static native void delete_layer(long jarg1);
  public final static native long layer_SWIGSmartPtrUpcast(long jarg1);
  /**
   * layer_container is built from an element handle and offers int-indexed at and remove, bounded
   * by count.
   */
  public final static native long new_layer_container(long jarg1, element jarg1_);
  public final static native void delete_layer_container(long jarg1);
  public final static native long layer_container_parent(long jarg1, layer_container jarg1_);
  public final static native int layer_container_count(long jarg1, layer_container jarg1_);
  public final static native boolean layer_container_empty(long jarg1, layer_container jarg1_);
  public final static native long layer_container_at(long jarg1, layer_container jarg1_, int jarg2);
  public final static native void layer_container_remove(long jarg1, layer_container jarg1_, int jarg2);
  public final static native void layer_container_clear(long jarg1, layer_container jarg1_);
  public final static native boolean layer_container_visible(long jarg1, layer_container jarg1_);
  public final static native void layer_container_set_visible(long jarg1, layer_container jarg1_, boolean jarg2);
  /**
   * track type is an int, and mute is a boolean pair.
   */
  public final static native void delete_track(long jarg1);
  public final static native int track_type(long jarg1, track jarg1_);
  public final static native void track_set_type(long jarg1, track jarg1_, int jarg2);
  public final static native boolean track_mute(long jarg1, track jarg1_);
  public final static native void track_set_mute(long jarg1, track jarg1_, boolean jarg2);
  public final static native long track_layers(long jarg1, track jarg1_);
  /**
   * Transitions on a track are addressed by int position; insert_transition and update_transition
   * return an int, and remove_transition reports success as a boolean.
   */
  public final static native long track_transition(long jarg1, track jarg1_);
  public final static native int track_transition_count(long jarg1, track jarg1_);
  public final static native int track_insert_transition(long jarg1, track jarg1_, int jarg2, long jarg3, transition jarg3_);
  public final static native int track_update_transition(long jarg1, track jarg1_, int jarg2, int jarg3);
  public final static native boolean track_remove_transition(long jarg1, track jarg1_, int jarg2);
  public final static native boolean track_transition_valid(long jarg1, track jarg1_, int jarg2);
  public final static native int track_transition_valid_length(long jarg1, track jarg1_, int jarg2);
  public final static native int track_transition_valid_time(long jarg1, track jarg1_, int jarg2);
  /**
   * A clip opens from a string and reports an int status; close reverses it.
   */
  public final static native long new_clip();
  public final static native void delete_clip(long jarg1);
  public final static native int clip_open(long jarg1, clip jarg1_, String jarg2);
  public final static native void clip_close(long jarg1, clip jarg1_);
  /**
   * image and filter return handles, with filter looked up by name.
   */
  public final static native long clip_image(long jarg1, clip jarg1_);
  public final static native long clip_filter(long jarg1, clip jarg1_, String jarg2);
  public final static native boolean clip_readonly(long jarg1, clip jarg1_);
  public final static native void clip_set_readonly(long jarg1, clip jarg1_, boolean jarg2);
  /**
   * Speed is a float here, while the playlist reports speed as a double.
   */
  public final static native float clip_speed(long jarg1, clip jarg1_);
  public final static native void clip_set_speed(long jarg1, clip jarg1_, float jarg2);
  public final static native int clip_media_width(long jarg1, clip jarg1_);
  public final static native void clip_set_media_width(long jarg1, clip jarg1_, int jarg2);
  public final static native int clip_media_height(long jarg1, clip jarg1_);
  public final static native void clip_set_media_height(long jarg1, clip jarg1_, int jarg2);
  /**
   * The original_* getters are separate native reads from in, out and length on element.
   */
  public final static native double clip_original_fps(long jarg1, clip jarg1_);
  public final static native int clip_original_in(long jarg1, clip jarg1_);
  public final static native int clip_original_out(long jarg1, clip jarg1_);
  public final static native int clip_original_length(long jarg1, clip jarg1_);
  public final static native boolean clip_has_transition(long jarg1, clip jarg1_);
  /**
   * Passes two Java int arrays that native code can write into during the call, since Java arrays
   * are passed by reference. Callers supply arrays at least one element long and read them after
   * the call returns.
   */
  public final static native int clip_transition_delta(long jarg1, clip jarg1_, int[] jarg2, int[] jarg3);
  public final static native int clip_transition_delta_a(long jarg1, clip jarg1_);
  public final static native int clip_transition_delta_b(long jarg1, clip jarg1_);
  public final static native int clip_transition_valid_length(long jarg1, clip jarg1_);
  public final static native int clip_transition_valid_time(long jarg1, clip jarg1_);
  /**
   * Transition audio and video return handles, and set_delta returns an int.
   */
  public final static native long new_transition();
  public final static native void delete_transition(long jarg1);
  public final static native long transition_audio(long jarg1, transition jarg1_);
  public final static native long transition_video(long jarg1, transition jarg1_);
  public final static native int transition_delta(long jarg1, transition jarg1_);
  public final static native int transition_set_delta(long jarg1, transition jarg1_, int jarg2);
  public final static native int transition_transition_valid_length(long jarg1, transition jarg1_);
  public final static native int transition_transition_valid_time(long jarg1, transition jarg1_);
  /**
   * View geometry: x, y, z, width, height and depth are int reads, and device_size, rect and
   * display_aspect return handles.
   */
  public final static native long new_view();
  public final static native void delete_view(long jarg1);
  public final static native long view_engine(long jarg1, view jarg1_);
  public final static native boolean view_rescale_enabled(long jarg1, view jarg1_);
  public final static native void view_set_rescale_enabled(long jarg1, view jarg1_, boolean jarg2);
  public final static native int view_x(long jarg1, view jarg1_);
  public final static native int view_y(long jarg1, view jarg1_);
  public final static native int view_z(long jarg1, view jarg1_);
  public final static native int view_width(long jarg1, view jarg1_);
  public final static native int view_height(long jarg1, view jarg1_);
  public final static native int view_depth(long jarg1, view jarg1_);
  public final static native long view_device_size(long jarg1, view jarg1_);
  public final static native long view_rect(long jarg1, view jarg1_);
  /**
   * set_rect takes four ints or a rect handle.
   */
  public final static native void view_set_rect__SWIG_0(long jarg1, view jarg1_, int jarg2, int jarg3, int jarg4, int jarg5);
  public final static native void view_set_rect__SWIG_1(long jarg1, view jarg1_, long jarg2, rect jarg2_);
  public final static native long view_display_aspect(long jarg1, view jarg1_);
  public final static native void view_set_display_aspect(long jarg1, view jarg1_, int jarg2, int jarg3);
  public final static native String view_title(long jarg1, view jarg1_);
  public final static native void view_set_title(long jarg1, view jarg1_, String jarg2);
  /**
   * layout applies a layout object to the view.
   */
  public final static native void view_layout(long jarg1, view jarg1_, long jarg2, layout jarg2_);
  /**
   * Enters the view's native message loop and returns only when the native side ends it, so the
   * calling thread is held for that whole time.
   */
  public final static native void view_message_loop(long jarg1, view jarg1_);
  /**
   * Playlist control. Filters are managed per clip, and transport calls such as play, pause and
   * seek act on native playback.
   */
  public final static native long new_playlist();
  /**
   * add_filter returns an int. remove_filter takes a filter handle or an int position, which
   * filter_count bounds.
   */
  public final static native int playlist_add_filter(long jarg1, playlist jarg1_, long jarg2, clip jarg2_, long jarg3, filter jarg3_);
  public final static native void playlist_remove_filter__SWIG_0(long jarg1, playlist jarg1_, long jarg2, clip jarg2_, long jarg3, filter jarg3_);
  public final static native void playlist_remove_filter__SWIG_1(long jarg1, playlist jarg1_, long jarg2, clip jarg2_, int jarg3);
  public final static native void playlist_clear_filters(long jarg1, playlist jarg1_, long jarg2, clip jarg2_);
  public final static native void playlist_clear_all_filters__SWIG_0(long jarg1, playlist jarg1_, int jarg2);
  public final static native void playlist_clear_all_filters__SWIG_1(long jarg1, playlist jarg1_);
  public final static native long playlist_filter(long jarg1, playlist jarg1_, long jarg2, clip jarg2_, int jarg3);
  public final static native int playlist_filter_count(long jarg1, playlist jarg1_, long jarg2, clip jarg2_);
  /**
   * Fills a caller-supplied clip_array with the clips at the current position and returns an int.
   */
  public final static native int playlist_current_clips(long jarg1, playlist jarg1_, long jarg2, clip_array jarg2_);
  public final static native void playlist_run(long jarg1, playlist jarg1_);
  public final static native void playlist_refresh(long jarg1, playlist jarg1_);
  public final static native void playlist_seek(long jarg1, playlist jarg1_, int jarg2);
  /**
   * play, forward and backward take an optional double speed, and each __SWIG_1 form omits it.
   */
  public final static native void playlist_play__SWIG_0(long jarg1, playlist jarg1_, double jarg2);
  public final static native void playlist_play__SWIG_1(long jarg1, playlist jarg1_);
  public final static native void playlist_stop(long jarg1, playlist jarg1_);
  public final static native void playlist_pause(long jarg1, playlist jarg1_);
  public final static native void playlist_resume(long jarg1, playlist jarg1_);
  public final static native void playlist_forward__SWIG_0(long jarg1, playlist jarg1_, double jarg2);
  public final static native void playlist_forward__SWIG_1(long jarg1, playlist jarg1_);
  public final static native void playlist_backward__SWIG_0(long jarg1, playlist jarg1_, double jarg2);
  public final static native void playlist_backward__SWIG_1(long jarg1, playlist jarg1_);
  public final static native void playlist_rewind(long jarg1, playlist jarg1_);
  public final static native void playlist_eject(long jarg1, playlist jarg1_);
  public final static native void playlist_join(long jarg1, playlist jarg1_);
  /**
   * playing, paused and stopped are three separate native reads, so their combined state can
   * change between calls.
   */
  public final static native boolean playlist_playing(long jarg1, playlist jarg1_);
  public final static native boolean playlist_paused(long jarg1, playlist jarg1_);
  public final static native boolean playlist_stopped(long jarg1, playlist jarg1_);
  public final static native double playlist_speed(long jarg1, playlist jarg1_);
  public final static native double playlist_fps(long jarg1, playlist jarg1_);
  public final static native long playlist_element(long jarg1, playlist jarg1_);
  public final static native long playlist_engine(long jarg1, playlist jarg1_);
  /**
   * Time and position queries all return int, and set_in_and_out writes the pair in one call.
   */
  public final static native int playlist_current_time(long jarg1, playlist jarg1_);
  public final static native int playlist_time_in(long jarg1, playlist jarg1_);
  public final static native int playlist_time_out(long jarg1, playlist jarg1_);
  public final static native void playlist_set_in_and_out(long jarg1, playlist jarg1_, int jarg2, int jarg3);
  public final static native int playlist_position(long jarg1, playlist jarg1_);
  public final static native int playlist_in(long jarg1, playlist jarg1_);
  public final static native int playlist_out(long jarg1, playlist jarg1_);
  public final static native int playlist_duration(long jarg1, playlist jarg1_);
  public final static native int playlist_play_duration(long jarg1, playlist jarg1_);
  public final static native int playlist_length(long jarg1, playlist jarg1_);
  public final static native int playlist_play_length(long jarg1, playlist jarg1_);
  /**
   * media_count and media take one or two ints.
   */
  public final static native int playlist_media_count__SWIG_0(long jarg1, playlist jarg1_, int jarg2);
  public final static native int playlist_media_count__SWIG_1(long jarg1, playlist jarg1_);
  public final static native long playlist_media__SWIG_0(long jarg1, playlist jarg1_, int jarg2);
  public final static native long playlist_media__SWIG_1(long jarg1, playlist jarg1_, int jarg2, int jarg3);
  public final static native boolean playlist_valid(long jarg1, playlist jarg1_);
  public final static native boolean playlist_empty(long jarg1, playlist jarg1_);
  public final static native boolean playlist_auto_close(long jarg1, playlist jarg1_);
  public final static native void playlist_set_auto_close(long jarg1, playlist jarg1_, boolean jarg2);
  public final static native int playlist_cache(long jarg1, playlist jarg1_);
  public final static native void playlist_set_cache(long jarg1, playlist jarg1_, int jarg2);
  public final static native boolean playlist_muted(long jarg1, playlist jarg1_);
  public final static native void playlist_set_mute(long jarg1, playlist jarg1_, boolean jarg2);
  public final static native void playlist_purge(long jarg1, playlist jarg1_);
  public final static native String playlist_xml(long jarg1, playlist jarg1_);
  /**
   * on, album_on and audio_levels_on return handles to the playlist's event slots, where handlers
   * are added.
   */
  public final static native long playlist_on(long jarg1, playlist jarg1_);
  public final static native long playlist_album_on(long jarg1, playlist jarg1_);
  public final static native long playlist_audio_levels_on(long jarg1, playlist jarg1_);
  public final static native boolean playlist_alive(long jarg1, playlist jarg1_);
  /**
   * Starts a capture whose result reaches the callback's done method. The callback wrapper must
   * stay reachable until done runs, and __SWIG_0 adds a trailing int.
   */
  public final static native void playlist_capture__SWIG_0(long jarg1, playlist jarg1_, long jarg2, playlist.capture_callback_t jarg2_, int jarg3);
  public final static native void playlist_capture__SWIG_1(long jarg1, playlist jarg1_, long jarg2, playlist.capture_callback_t jarg2_);
  public final static native void playlist_release_capture(long jarg1, playlist jarg1_);
  /**
   * Six albums overloads: three take ints only, dropping one trailing int each time, and three
   * take an int_array followed by fewer ints.
   */
  public final static native void playlist_albums__SWIG_0(long jarg1, playlist jarg1_, int jarg2, int jarg3, int jarg4, int jarg5, int jarg6);
  public final static native void playlist_albums__SWIG_1(long jarg1, playlist jarg1_, int jarg2, int jarg3, int jarg4, int jarg5);
  public final static native void playlist_albums__SWIG_2(long jarg1, playlist jarg1_, int jarg2, int jarg3, int jarg4);
  public final static native void playlist_albums__SWIG_3(long jarg1, playlist jarg1_, long jarg2, int_array jarg2_, int jarg3, int jarg4);
  public final static native void playlist_albums__SWIG_4(long jarg1, playlist jarg1_, long jarg2, int_array jarg2_, int jarg3);
  public final static native void playlist_albums__SWIG_5(long jarg1, playlist jarg1_, long jarg2, int_array jarg2_);
  /**
   * Eight audio_levels overloads: the first four act on the playlist with zero to three ints, and
   * the last four add a clip handle.
   */
  public final static native void playlist_audio_levels__SWIG_0(long jarg1, playlist jarg1_, int jarg2, int jarg3, int jarg4);
  public final static native void playlist_audio_levels__SWIG_1(long jarg1, playlist jarg1_, int jarg2, int jarg3);
  public final static native void playlist_audio_levels__SWIG_2(long jarg1, playlist jarg1_, int jarg2);
  public final static native void playlist_audio_levels__SWIG_3(long jarg1, playlist jarg1_);
  public final static native void playlist_audio_levels__SWIG_4(long jarg1, playlist jarg1_, long jarg2, clip jarg2_, int jarg3, int jarg4, int jarg5);
  public final static native void playlist_audio_levels__SWIG_5(long jarg1, playlist jarg1_, long jarg2, clip jarg2_, int jarg3, int jarg4);
  public final static native void playlist_audio_levels__SWIG_6(long jarg1, playlist jarg1_, long jarg2, clip jarg2_, int jarg3);
  public final static native void playlist_audio_levels__SWIG_7(long jarg1, playlist jarg1_, long jarg2, clip jarg2_);
  /**
   * frame_contains and time_contains test an int against the playlist's range.
   */
  public final static native boolean playlist_frame_contains(long jarg1, playlist jarg1_, int jarg2);
  public final static native boolean playlist_time_contains(long jarg1, playlist jarg1_, int jarg2);
  /**
   * image overloads 3 to 7 return a handle, and 0 to 2 write into a caller-supplied image_argb at
   * an int position with zero, one or two trailing ints.
   */
  public final static native long playlist_image__SWIG_3(long jarg1, playlist jarg1_);
  public final static native long playlist_image__SWIG_4(long jarg1, playlist jarg1_, long jarg2, clip jarg2_, boolean jarg3);
  public final static native long playlist_image__SWIG_5(long jarg1, playlist jarg1_, long jarg2, clip jarg2_);
  public final static native long playlist_image__SWIG_6(long jarg1, playlist jarg1_, String jarg2, boolean jarg3);
  public final static native long playlist_image__SWIG_7(long jarg1, playlist jarg1_, String jarg2);
  public final static native void playlist_image__SWIG_0(long jarg1, playlist jarg1_, int jarg2, long jarg3, image_argb jarg3_, int jarg4, int jarg5);
  public final static native void playlist_image__SWIG_1(long jarg1, playlist jarg1_, int jarg2, long jarg3, image_argb jarg3_, int jarg4);
  public final static native void playlist_image__SWIG_2(long jarg1, playlist jarg1_, int jarg2, long jarg3, image_argb jarg3_);
  /**
   * Takes only the handle; the playlist's wrapper and slot handles should not be used after it.
   */
  public final static native void delete_playlist(long jarg1);
}
