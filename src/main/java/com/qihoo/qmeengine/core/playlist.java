/*
 * Wraps a native playlist object for Java: each instance keeps a native address in swigCPtr, and
 * its instance methods forward to matching qmeengineJNI functions, passing both the address and
 * the wrapper itself. Playback control, range and timing queries, thumbnail and audio-level
 * loading, per-clip filters and frame capture all reach the native side this way. Results that are
 * native objects come back as new wrappers, which own the native object or not depending on the
 * call. Nested types wrap a playback event, an album event and a capture callback whose Java
 * instance is connected to its native object at construction. Once delete() has run, the address
 * is 0 and later calls pass 0 to native code.
 */
package com.qihoo.qmeengine.core;

public class playlist {
  public final static int THUMBNAIL_HEIGHT = 200;
  public final static int THUMBNAIL_WIDTH = 200;
  public final static int kClosed = 0;
  public final static int kError = -1;
  public final static int kPaused = 12;
  public final static int kPlaying = 11;
  public final static int kPrepared = 2;
  public final static int kPreparing = 1;
  public final static int kStarted = 10;
  public final static int kStopped = 21;
  public final static int kStopping = 20;
  public final static int kTick = 999;
  /**
   * Address of the native playlist; it is 0 when there is no native object or after delete().
   */
  private transient long swigCPtr;
  /**
   * When true, delete() frees the native object; wrappers built with false only borrow it.
   */
  protected transient boolean swigCMemOwn;

  protected  playlist(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Lets other wrappers pass a playlist to native calls; a null argument becomes address 0 instead
   * of throwing.
   */
  protected static long getCPtr(playlist obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized and idempotent: ownership is cleared before the native free, so a repeated call,
   * for example from finalize, cannot free twice, and the address is zeroed whether or not this
   * wrapper owned it.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        qmeengineJNI.delete_playlist(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Creates a fresh native playlist and takes ownership of it.
   */
  public playlist() {
    this(qmeengineJNI.new_playlist(), true);
  }

  /**
   * Passing this beside the address keeps the wrapper reachable during the native call, so
   * finalize cannot free the playlist mid-call; the forwarding methods below use the same pattern.
   * A 0 result becomes null; otherwise the returned wrapper owns the native engine and frees it on
   * delete().
   */
  public engine engine() {
    long cPtr = qmeengineJNI.playlist_engine(swigCPtr, this);
    return (cPtr == 0) ? null : new engine(cPtr, true);
  }

  /**
   * Same as engine(): null for 0, otherwise an owning element wrapper.
   */
  public element element() {
    long cPtr = qmeengineJNI.playlist_element(swigCPtr, this);
    return (cPtr == 0) ? null : new element(cPtr, true);
  }

  public void set_cache(int cached) {
    qmeengineJNI.playlist_set_cache(swigCPtr, this, cached);
  }

  public int cache() {
    return qmeengineJNI.playlist_cache(swigCPtr, this);
  }

  public void set_auto_close(boolean auto_close) {
    qmeengineJNI.playlist_set_auto_close(swigCPtr, this, auto_close);
  }

  public boolean auto_close() {
    return qmeengineJNI.playlist_auto_close(swigCPtr, this);
  }

  public void run() {
    qmeengineJNI.playlist_run(swigCPtr, this);
  }

  public void play(double speed) {
    qmeengineJNI.playlist_play__SWIG_0(swigCPtr, this, speed);
  }

  /**
   * Takes no speed and calls a separate native entry, leaving the speed to the native side;
   * forward() and backward() without arguments work the same way.
   */
  public void play() {
    qmeengineJNI.playlist_play__SWIG_1(swigCPtr, this);
  }

  public void pause() {
    qmeengineJNI.playlist_pause(swigCPtr, this);
  }

  public void resume() {
    qmeengineJNI.playlist_resume(swigCPtr, this);
  }

  public void stop() {
    qmeengineJNI.playlist_stop(swigCPtr, this);
  }

  public void rewind() {
    qmeengineJNI.playlist_rewind(swigCPtr, this);
  }

  public void forward(double speed) {
    qmeengineJNI.playlist_forward__SWIG_0(swigCPtr, this, speed);
  }

  public void forward() {
    qmeengineJNI.playlist_forward__SWIG_1(swigCPtr, this);
  }

  public void backward(double speed) {
    qmeengineJNI.playlist_backward__SWIG_0(swigCPtr, this, speed);
  }

  public void backward() {
    qmeengineJNI.playlist_backward__SWIG_1(swigCPtr, this);
  }

  public void seek(int frame) {
    qmeengineJNI.playlist_seek(swigCPtr, this, frame);
  }

  public void eject() {
    qmeengineJNI.playlist_eject(swigCPtr, this);
  }

  public void refresh() {
    qmeengineJNI.playlist_refresh(swigCPtr, this);
  }

  public void purge() {
    qmeengineJNI.playlist_purge(swigCPtr, this);
  }

  public void set_mute(boolean mute) {
    qmeengineJNI.playlist_set_mute(swigCPtr, this, mute);
  }

  public boolean muted() {
    return qmeengineJNI.playlist_muted(swigCPtr, this);
  }

  public void set_in_and_out(int in, int out) {
    qmeengineJNI.playlist_set_in_and_out(swigCPtr, this, in, out);
  }

  public int in() {
    return qmeengineJNI.playlist_in(swigCPtr, this);
  }

  public int out() {
    return qmeengineJNI.playlist_out(swigCPtr, this);
  }

  public int time_in() {
    return qmeengineJNI.playlist_time_in(swigCPtr, this);
  }

  public int time_out() {
    return qmeengineJNI.playlist_time_out(swigCPtr, this);
  }

  public int length() {
    return qmeengineJNI.playlist_length(swigCPtr, this);
  }

  public int duration() {
    return qmeengineJNI.playlist_duration(swigCPtr, this);
  }

  public int play_length() {
    return qmeengineJNI.playlist_play_length(swigCPtr, this);
  }

  public int play_duration() {
    return qmeengineJNI.playlist_play_duration(swigCPtr, this);
  }

  public double speed() {
    return qmeengineJNI.playlist_speed(swigCPtr, this);
  }

  public double fps() {
    return qmeengineJNI.playlist_fps(swigCPtr, this);
  }

  public String xml() {
    return qmeengineJNI.playlist_xml(swigCPtr, this);
  }

  public int position() {
    return qmeengineJNI.playlist_position(swigCPtr, this);
  }

  public int current_time() {
    return qmeengineJNI.playlist_current_time(swigCPtr, this);
  }

  public boolean frame_contains(int frame) {
    return qmeengineJNI.playlist_frame_contains(swigCPtr, this, frame);
  }

  public boolean time_contains(int time) {
    return qmeengineJNI.playlist_time_contains(swigCPtr, this, time);
  }

  public boolean valid() {
    return qmeengineJNI.playlist_valid(swigCPtr, this);
  }

  public boolean empty() {
    return qmeengineJNI.playlist_empty(swigCPtr, this);
  }

  public int status() {
    return qmeengineJNI.playlist_status__SWIG_0(swigCPtr, this);
  }

  /**
   * Wraps the native event slot without ownership, so deleting or collecting this wrapper never
   * frees the slot; each call builds a new wrapper around the native address.
   */
  public playlist_event_slot on() {
    return new playlist_event_slot(qmeengineJNI.playlist_on(swigCPtr, this), false);
  }

  /**
   * Static and independent of any instance: asks native code for the text of a status code.
   */
  public static String status(int status) {
    return qmeengineJNI.playlist_status__SWIG_1(status);
  }

  public boolean playing() {
    return qmeengineJNI.playlist_playing(swigCPtr, this);
  }

  public boolean paused() {
    return qmeengineJNI.playlist_paused(swigCPtr, this);
  }

  public boolean stopped() {
    return qmeengineJNI.playlist_stopped(swigCPtr, this);
  }

  public boolean alive() {
    return qmeengineJNI.playlist_alive(swigCPtr, this);
  }

  public void join() {
    qmeengineJNI.playlist_join(swigCPtr, this);
  }

  /**
   * Fills the caller's image_argb for the given frame; the shorter overloads omit max_height, then
   * max_width, and each calls its own native entry.
   */
  public void image(int frame, image_argb image, int max_width, int max_height) {
    qmeengineJNI.playlist_image__SWIG_0(swigCPtr, this, frame, image_argb.getCPtr(image), image, max_width, max_height);
  }

  public void image(int frame, image_argb image, int max_width) {
    qmeengineJNI.playlist_image__SWIG_1(swigCPtr, this, frame, image_argb.getCPtr(image), image, max_width);
  }

  public void image(int frame, image_argb image) {
    qmeengineJNI.playlist_image__SWIG_2(swigCPtr, this, frame, image_argb.getCPtr(image), image);
  }

  /**
   * Returns nothing; the overloads differ only in which trailing arguments they pass, and each
   * calls its own native entry. The int_array forms take explicit times instead of a start time
   * and a count.
   */
  public void albums(int time, int count, int max_width, int max_height, int millis) {
    qmeengineJNI.playlist_albums__SWIG_0(swigCPtr, this, time, count, max_width, max_height, millis);
  }

  public void albums(int time, int count, int max_width, int max_height) {
    qmeengineJNI.playlist_albums__SWIG_1(swigCPtr, this, time, count, max_width, max_height);
  }

  public void albums(int time, int count, int max_width) {
    qmeengineJNI.playlist_albums__SWIG_2(swigCPtr, this, time, count, max_width);
  }

  public void albums(int_array times, int max_width, int max_height) {
    qmeengineJNI.playlist_albums__SWIG_3(swigCPtr, this, int_array.getCPtr(times), times, max_width, max_height);
  }

  public void albums(int_array times, int max_width) {
    qmeengineJNI.playlist_albums__SWIG_4(swigCPtr, this, int_array.getCPtr(times), times, max_width);
  }

  public void albums(int_array times) {
    qmeengineJNI.playlist_albums__SWIG_5(swigCPtr, this, int_array.getCPtr(times), times);
  }

  /**
   * Four overloads without a clip and four with one, each dropping trailing arguments from the
   * right.
   */
  public void audio_levels(int time, int count, int millis) {
    qmeengineJNI.playlist_audio_levels__SWIG_0(swigCPtr, this, time, count, millis);
  }

  public void audio_levels(int time, int count) {
    qmeengineJNI.playlist_audio_levels__SWIG_1(swigCPtr, this, time, count);
  }

  public void audio_levels(int time) {
    qmeengineJNI.playlist_audio_levels__SWIG_2(swigCPtr, this, time);
  }

  public void audio_levels() {
    qmeengineJNI.playlist_audio_levels__SWIG_3(swigCPtr, this);
  }

  /**
   * clip.getCPtr(clip) calls the static method through the parameter, which shadows the class
   * name; a static call does not dereference, so a null clip becomes address 0 rather than a
   * NullPointerException. The same holds for the clip and filter arguments below.
   */
  public void audio_levels(clip clip, int time, int count, int millis) {
    qmeengineJNI.playlist_audio_levels__SWIG_4(swigCPtr, this, clip.getCPtr(clip), clip, time, count, millis);
  }

  public void audio_levels(clip clip, int time, int count) {
    qmeengineJNI.playlist_audio_levels__SWIG_5(swigCPtr, this, clip.getCPtr(clip), clip, time, count);
  }

  public void audio_levels(clip clip, int time) {
    qmeengineJNI.playlist_audio_levels__SWIG_6(swigCPtr, this, clip.getCPtr(clip), clip, time);
  }

  public void audio_levels(clip clip) {
    qmeengineJNI.playlist_audio_levels__SWIG_7(swigCPtr, this, clip.getCPtr(clip), clip);
  }

  /**
   * Like on(), this returns a non-owning wrapper around a native slot, here for album events;
   * audio_levels_on() below does the same for audio-level events.
   */
  public playlist_album_event_slot album_on() {
    return new playlist_album_event_slot(qmeengineJNI.playlist_album_on(swigCPtr, this), false);
  }

  public audio_levels_loader_event_slot audio_levels_on() {
    return new audio_levels_loader_event_slot(qmeengineJNI.playlist_audio_levels_on(swigCPtr, this), false);
  }

  public int media_count(int track) {
    return qmeengineJNI.playlist_media_count__SWIG_0(swigCPtr, this, track);
  }

  public int media_count() {
    return qmeengineJNI.playlist_media_count__SWIG_1(swigCPtr, this);
  }

  /**
   * The returned clip wrapper owns its native object; a 0 result yields null.
   */
  public clip media(int track) {
    long cPtr = qmeengineJNI.playlist_media__SWIG_0(swigCPtr, this, track);
    return (cPtr == 0) ? null : new clip(cPtr, true);
  }

  public clip media(int track, int index) {
    long cPtr = qmeengineJNI.playlist_media__SWIG_1(swigCPtr, this, track, index);
    return (cPtr == 0) ? null : new clip(cPtr, true);
  }

  public int add_filter(clip clip, filter filter) {
    return qmeengineJNI.playlist_add_filter(swigCPtr, this, clip.getCPtr(clip), clip, filter.getCPtr(filter), filter);
  }

  public void remove_filter(clip clip, filter filter) {
    qmeengineJNI.playlist_remove_filter__SWIG_0(swigCPtr, this, clip.getCPtr(clip), clip, filter.getCPtr(filter), filter);
  }

  public void remove_filter(clip clip, int index) {
    qmeengineJNI.playlist_remove_filter__SWIG_1(swigCPtr, this, clip.getCPtr(clip), clip, index);
  }

  public void clear_filters(clip clip) {
    qmeengineJNI.playlist_clear_filters(swigCPtr, this, clip.getCPtr(clip), clip);
  }

  public void clear_all_filters(int track) {
    qmeengineJNI.playlist_clear_all_filters__SWIG_0(swigCPtr, this, track);
  }

  public void clear_all_filters() {
    qmeengineJNI.playlist_clear_all_filters__SWIG_1(swigCPtr, this);
  }

  /**
   * Owning filter wrapper for the given index on clip, or null when native code returns 0.
   */
  public filter filter(clip clip, int index) {
    long cPtr = qmeengineJNI.playlist_filter(swigCPtr, this, clip.getCPtr(clip), clip, index);
    return (cPtr == 0) ? null : new filter(cPtr, true);
  }

  public int filter_count(clip clip) {
    return qmeengineJNI.playlist_filter_count(swigCPtr, this, clip.getCPtr(clip), clip);
  }

  /**
   * The callback is passed both as address and as object, so native code receives the Java
   * instance as well as its native counterpart.
   */
  public void capture(capture_callback_t callback, int options) {
    qmeengineJNI.playlist_capture__SWIG_0(swigCPtr, this, capture_callback_t.getCPtr(callback), callback, options);
  }

  public void capture(capture_callback_t callback) {
    qmeengineJNI.playlist_capture__SWIG_1(swigCPtr, this, capture_callback_t.getCPtr(callback), callback);
  }

  public void release_capture() {
    qmeengineJNI.playlist_release_capture(swigCPtr, this);
  }

  /**
   * Unlike the other image overloads, this one has no 0 check: a 0 result still gives a non-null
   * wrapper, and that wrapper's delete() does nothing because its address is 0.
   */
  public image_argb image() {
    return new image_argb(qmeengineJNI.playlist_image__SWIG_3(swigCPtr, this), true);
  }

  /**
   * The clip and file_name overloads return owning wrappers, or null for 0; only the two-argument
   * forms pass force through.
   */
  public image_argb image(clip clip, boolean force) {
    long cPtr = qmeengineJNI.playlist_image__SWIG_4(swigCPtr, this, clip.getCPtr(clip), clip, force);
    return (cPtr == 0) ? null : new image_argb(cPtr, true);
  }

  public image_argb image(clip clip) {
    long cPtr = qmeengineJNI.playlist_image__SWIG_5(swigCPtr, this, clip.getCPtr(clip), clip);
    return (cPtr == 0) ? null : new image_argb(cPtr, true);
  }

  public image_argb image(String file_name, boolean force) {
    long cPtr = qmeengineJNI.playlist_image__SWIG_6(swigCPtr, this, file_name, force);
    return (cPtr == 0) ? null : new image_argb(cPtr, true);
  }

  public image_argb image(String file_name) {
    long cPtr = qmeengineJNI.playlist_image__SWIG_7(swigCPtr, this, file_name);
    return (cPtr == 0) ? null : new image_argb(cPtr, true);
  }

  public int current_clips(clip_array clips) {
    return qmeengineJNI.playlist_current_clips(swigCPtr, this, clip_array.getCPtr(clips), clips);
  }

  /**
   * Bit values: all is in | out (1 | 2 = 3), and none is 0.
   */
  public final static class capture_flags {
    public final static int none = 0;
    public final static int in = 1;
    public final static int out = 2;
    public final static int all = 3;
  }

  /**
   * Native playback event with read-only status and data accessors; its ownership and delete()
   * follow the same rules as playlist.
   */
  public static class event {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;

    protected  event(long cPtr, boolean cMemoryOwn) {
      swigCMemOwn = cMemoryOwn;
      swigCPtr = cPtr;
    }

    protected static long getCPtr(event obj) {
      return (obj == null) ? 0 : obj.swigCPtr;
    }

    @SuppressWarnings("deprecation")
    protected void finalize() {
      delete();
    }

    public synchronized void delete() {
      if (swigCPtr != 0) {
        if (swigCMemOwn) {
          swigCMemOwn = false;
          qmeengineJNI.delete_playlist_event(swigCPtr);
        }
        swigCPtr = 0;
      }
    }

    public int getStatus() {
      return qmeengineJNI.playlist_event_status_get(swigCPtr, this);
    }

    public int getData() {
      return qmeengineJNI.playlist_event_data_get(swigCPtr, this);
    }

    public event() {
      this(qmeengineJNI.new_playlist_event(), true);
    }

  }

  /**
   * Event carrying an error code, a frame and an image; getImage() returns an owning wrapper, or
   * null when the native image address is 0.
   */
  public static class album_event {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;

    protected  album_event(long cPtr, boolean cMemoryOwn) {
      swigCMemOwn = cMemoryOwn;
      swigCPtr = cPtr;
    }

    protected static long getCPtr(album_event obj) {
      return (obj == null) ? 0 : obj.swigCPtr;
    }

    @SuppressWarnings("deprecation")
    protected void finalize() {
      delete();
    }

    public synchronized void delete() {
      if (swigCPtr != 0) {
        if (swigCMemOwn) {
          swigCMemOwn = false;
          qmeengineJNI.delete_playlist_album_event(swigCPtr);
        }
        swigCPtr = 0;
      }
    }

    public int getError() {
      return qmeengineJNI.playlist_album_event_error_get(swigCPtr, this);
    }

    public int getFrame() {
      return qmeengineJNI.playlist_album_event_frame_get(swigCPtr, this);
    }

    public image_argb getImage() {
      long cPtr = qmeengineJNI.playlist_album_event_image_get(swigCPtr, this);
      return (cPtr == 0) ? null : new image_argb(cPtr, true);
    }

    public album_event() {
      this(qmeengineJNI.new_playlist_album_event(), true);
    }

  }

  /**
   * Callback whose done() can be overridden in Java: the public constructor creates the native
   * object and then registers this Java instance with it through director_connect.
   */
  public static class capture_callback_t {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;

    protected  capture_callback_t(long cPtr, boolean cMemoryOwn) {
      swigCMemOwn = cMemoryOwn;
      swigCPtr = cPtr;
    }

    protected static long getCPtr(capture_callback_t obj) {
      return (obj == null) ? 0 : obj.swigCPtr;
    }

    @SuppressWarnings("deprecation")
    protected void finalize() {
      delete();
    }

    public synchronized void delete() {
      if (swigCPtr != 0) {
        if (swigCMemOwn) {
          swigCMemOwn = false;
          qmeengineJNI.delete_playlist_capture_callback_t(swigCPtr);
        }
        swigCPtr = 0;
      }
    }

    /**
     * Clears ownership first, so the following delete() only zeroes the address and leaves the
     * native object alive.
     */
    protected void swigDirectorDisconnect() {
      swigCMemOwn = false;
      delete();
    }

    /**
     * Updates both sides: the Java flag decides whether delete() frees, and the native
     * change_ownership call is given the same value.
     */
    public void swigReleaseOwnership() {
      swigCMemOwn = false;
      qmeengineJNI.playlist_capture_callback_t_change_ownership(this, swigCPtr, false);
    }

    public void swigTakeOwnership() {
      swigCMemOwn = true;
      qmeengineJNI.playlist_capture_callback_t_change_ownership(this, swigCPtr, true);
    }

    /**
     * A null p reaches native code as address 0 through playlist.getCPtr.
     */
    public void done(playlist p, boolean success) {
      qmeengineJNI.playlist_capture_callback_t_done(swigCPtr, this, playlist.getCPtr(p), p, success);
    }

    public capture_callback_t() {
      this(qmeengineJNI.new_playlist_capture_callback_t(), true);
      // Must follow this(...), because it needs the swigCPtr and swigCMemOwn values that call
      // sets.
      qmeengineJNI.playlist_capture_callback_t_director_connect(this, swigCPtr, swigCMemOwn, true);
    }

  }

}
