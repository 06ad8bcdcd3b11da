/*
 * Static entry points that forward straight to native functions. They cover frame, millisecond and
 * speed conversions at a given frame rate, audio gain and level mapping, named configuration
 * values, engine lifecycle and status queries, logging and timing switches, and the client hook.
 * No state is kept on the Java side, so every call reaches native code. The class inherits
 * INFINITE through qmeengineConstants.
 */
package com.qihoo.qmeengine.core;

public class qmeengine implements qmeengineConstants {
  static public int frame_to_ms(int frame, double fps) {
    return qmeengineJNI.frame_to_ms(frame, fps);
  }

  static public int ms_to_frame(int ms, double fps) {
    return qmeengineJNI.ms_to_frame(ms, fps);
  }

  static public int frame_to_frame(int f, double fps0, double fps1) {
    return qmeengineJNI.frame_to_frame(f, fps0, fps1);
  }

  static public double speed_to_fps(double basefps, double speed) {
    return qmeengineJNI.speed_to_fps(basefps, speed);
  }

  static public String frame_to_time_string(int frame, double fps) {
    return qmeengineJNI.frame_to_time_string(frame, fps);
  }

  static public String frame_to_filename(int frame, double fps, int padding) {
    return qmeengineJNI.frame_to_filename__SWIG_0(frame, fps, padding);
  }

  static public String frame_to_filename(int frame, double fps) {
    // Omits the padding argument and calls a separate native overload.
    return qmeengineJNI.frame_to_filename__SWIG_1(frame, fps);
  }

  static public int audio_min_gain_value() {
    return qmeengineJNI.audio_min_gain_value();
  }

  static public int audio_max_gain_value() {
    return qmeengineJNI.audio_max_gain_value();
  }

  static public int gain_to_level(double gain) {
    return qmeengineJNI.gain_to_level(gain);
  }

  static public double level_to_gain(int level) {
    return qmeengineJNI.level_to_gain(level);
  }

  /**
   * These getters read the native value on every call; nothing is cached here.
   */
  static public String getKOptionFileName() {
    return qmeengineJNI.kOptionFileName_get();
  }

  static public String getKRepository() {
    return qmeengineJNI.kRepository_get();
  }

  static public String getKDataPath() {
    return qmeengineJNI.kDataPath_get();
  }

  static public String getKLogFileName() {
    return qmeengineJNI.kLogFileName_get();
  }

  static public String getKLogLevel() {
    return qmeengineJNI.kLogLevel_get();
  }

  static public int hello() {
    return qmeengineJNI.hello();
  }

  static public void bye() {
    qmeengineJNI.bye();
  }

  static public boolean good() {
    return qmeengineJNI.good();
  }

  /**
   * The wrapper is built without ownership, so its delete and finalize only zero the pointer and
   * leave the native options object in place. Values set through it go to that native object.
   */
  static public properties options() {
    return new properties(qmeengineJNI.options(), false);
  }

  static public boolean gpu_enabled() {
    return qmeengineJNI.gpu_enabled();
  }

  static public int cpu_count() {
    return qmeengineJNI.cpu_count();
  }

  static public void check_point(String file, String function) {
    qmeengineJNI.check_point(file, function);
  }

  static public void set_log_level(int level) {
    qmeengineJNI.set_log_level(level);
  }

  static public int get_log_level() {
    return qmeengineJNI.get_log_level();
  }

  static public void set_timings_enabled(boolean enabled) {
    qmeengineJNI.set_timings_enabled(enabled);
  }

  static public boolean timings_enabled() {
    return qmeengineJNI.timings_enabled();
  }

  static public void dump_refcount() {
    qmeengineJNI.dump_refcount();
  }

  static public void set_client(client_t client) {
    qmeengineJNI.set_client(client_t.getCPtr(client), client);
  }

}
