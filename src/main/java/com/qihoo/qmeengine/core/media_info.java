/*
 * Wraps a native media description that exposes read-only getters for type, size, frames,
 * duration, bit rate, fps, rotation, aspect fields, streams and channels. It also returns
 * per-track arrays as non-owning views. Two nested wrappers, audio_track and video_track, hold
 * per-track fields with setters and getters. All three classes use the same handle-and-ownership
 * pattern, where delete frees the native object only when owned and then zeroes the handle.
 */
package com.qihoo.qmeengine.core;

public class media_info {
  /**
   * Protected, unlike the private handle, so subclasses can inspect or change ownership.
   */
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  // ***** Initial Methods *****
  protected media_info(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(media_info obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized, and the handle is zeroed, so explicit and finalizer calls release at most once.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        qmeengineJNI.delete_media_info(this.swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  // ***** Extend Methods *****
  public int getType() {
    // The value is read natively on each call; nothing is cached on the Java side.
    return qmeengineJNI.media_info_type_get(this.swigCPtr, this);
  }

  public int getWidth() {
    return qmeengineJNI.media_info_width_get(this.swigCPtr, this);
  }

  public int getHeight() {
    return qmeengineJNI.media_info_height_get(this.swigCPtr, this);
  }

  public int getFrames() {
    return qmeengineJNI.media_info_frames_get(this.swigCPtr, this);
  }

  public int getDuration() {
    return qmeengineJNI.media_info_duration_get(this.swigCPtr, this);
  }

  public int getBit_rate() {
    return qmeengineJNI.media_info_bit_rate_get(this.swigCPtr, this);
  }

  public double getFps() {
    // The only floating-point field; the other getters return int.
    return qmeengineJNI.media_info_fps_get(this.swigCPtr, this);
  }

  public int getRotate() {
    return qmeengineJNI.media_info_rotate_get(this.swigCPtr, this);
  }

  public int getProgressive() {
    return qmeengineJNI.media_info_progressive_get(this.swigCPtr, this);
  }

  public int getDar_numerator() {
    // Names are used exactly as declared; each returns its own native field.
    return qmeengineJNI.media_info_dar_numerator_get(this.swigCPtr, this);
  }

  public int getDen_numerator() {
    return qmeengineJNI.media_info_den_numerator_get(this.swigCPtr, this);
  }

  public int getStreams() {
    return qmeengineJNI.media_info_streams_get(this.swigCPtr, this);
  }

  public int getChannels() {
    return qmeengineJNI.media_info_channels_get(this.swigCPtr, this);
  }

  public video_track_array video_tracks() {
    // Non-owning wrapper, so deleting it leaves the native track array in place.
    return new video_track_array(qmeengineJNI.media_info_video_tracks(this.swigCPtr, this), false);
  }

  public audio_track_array audio_tracks() {
    // Same ownership rule as video_tracks.
    return new audio_track_array(qmeengineJNI.media_info_audio_tracks(this.swigCPtr, this), false);
  }

  public boolean valid() {
    return qmeengineJNI.media_info_valid(this.swigCPtr, this);
  }

  public void clear() {
    // Resets the native object in place; the handle and ownership stay unchanged.
    qmeengineJNI.media_info_clear(this.swigCPtr, this);
  }

  public media_info() {
    // The only public constructor of the outer class; the native object it creates is owned and
    // freed by delete.
    this(qmeengineJNI.new_media_info(), true);
  }

  // ***** Inner Class audio_track *****
  public static class audio_track {
    protected transient boolean swigCMemOwn;
    private transient long swigCPtr;

    // ***** Initial Methods *****
    protected audio_track(long cPtr, boolean cMemoryOwn) {
      swigCMemOwn = cMemoryOwn;
      swigCPtr = cPtr;
    }

    protected static long getCPtr(audio_track obj) {
      return (obj == null) ? 0 : obj.swigCPtr;
    }

    @Override
    protected void finalize() {
      delete();
    }

    /**
     * Frees only when owned; tracks wrapped with ownership false just drop their handle.
     */
    public synchronized void delete() {
      if (swigCPtr != 0) {
        if (swigCMemOwn) {
          swigCMemOwn = false;
          qmeengineJNI.delete_media_info_audio_track(this.swigCPtr);
        }
        swigCPtr = 0;
      }
    }

    // ***** Extend Methods *****
    public void setFormat(int format) {
      qmeengineJNI.media_info_audio_track_format_set(this.swigCPtr, this, format);
    }

    public int getFormat() {
      return qmeengineJNI.media_info_audio_track_format_get(this.swigCPtr, this);
    }

    public void setLength(int length) {
      qmeengineJNI.media_info_audio_track_length_set(this.swigCPtr, this, length);
    }

    public int getLength() {
      return qmeengineJNI.media_info_audio_track_length_get(this.swigCPtr, this);
    }

    public void setDesc(String desc) {
      // The string is handed to native code as is; no conversion happens here.
      qmeengineJNI.media_info_audio_track_desc_set(this.swigCPtr, this, desc);
    }

    public String getDesc() {
      return qmeengineJNI.media_info_audio_track_desc_get(this.swigCPtr, this);
    }

    public audio_track() {
      // Creates and owns a standalone native track.
      this(qmeengineJNI.new_media_info_audio_track(), true);
    }
  }

  // ***** Inner Class video_track *****
  public static class video_track {
    protected transient boolean swigCMemOwn;
    private transient long swigCPtr;

    // ***** Initial Methods *****
    protected video_track(long cPtr, boolean cMemoryOwn) {
      swigCMemOwn = cMemoryOwn;
      swigCPtr = cPtr;
    }

    protected static long getCPtr(video_track obj) {
      return (obj == null) ? 0 : obj.swigCPtr;
    }

    @Override
    protected void finalize() {
      delete();
    }

    /**
     * Same release rule as audio_track.delete.
     */
    public synchronized void delete() {
      if (swigCPtr != 0) {
        if (swigCMemOwn) {
          swigCMemOwn = false;
          qmeengineJNI.delete_media_info_video_track(this.swigCPtr);
        }
        swigCPtr = 0;
      }
    }

    // ***** Extend Methods *****
    public void setFormat(int format) {
      qmeengineJNI.media_info_video_track_format_set(this.swigCPtr, this, format);
    }

    public int getFormat() {
      return qmeengineJNI.media_info_video_track_format_get(this.swigCPtr, this);
    }

    public void setWidth(int width) {
      qmeengineJNI.media_info_video_track_width_set(this.swigCPtr, this, width);
    }

    public int getWidth() {
      return qmeengineJNI.media_info_video_track_width_get(this.swigCPtr, this);
    }

    public void setHeight(int height) {
      qmeengineJNI.media_info_video_track_height_set(this.swigCPtr, this, height);
    }

    public int getHeight() {
      return qmeengineJNI.media_info_video_track_height_get(this.swigCPtr, this);
    }

    public void setLength(int length) {
      qmeengineJNI.media_info_video_track_length_set(this.swigCPtr, this, length);
    }

    public int getLength() {
      return qmeengineJNI.media_info_video_track_length_get(this.swigCPtr, this);
    }

    public void setDirection(int dir) {
      // The int is stored without range checking in Java.
      qmeengineJNI.media_info_video_track_direction_set(this.swigCPtr, this, dir);
    }

    public int getDirection() {
      return qmeengineJNI.media_info_video_track_direction_get(this.swigCPtr, this);
    }

    public void setDesc(String desc) {
      qmeengineJNI.media_info_video_track_desc_set(this.swigCPtr, this, desc);
    }

    public String getDesc() {
      return qmeengineJNI.media_info_video_track_desc_get(this.swigCPtr, this);
    }

    public video_track() {
      // Creates and owns a standalone native video track.
      this(qmeengineJNI.new_media_info_video_track(), true);
    }
  }

  // Enums
  public final static int kUnknown = -1;
  public final static int kVideo = 0;
  public final static int kAudio = 1;
  public final static int kPicture = 2;
}
