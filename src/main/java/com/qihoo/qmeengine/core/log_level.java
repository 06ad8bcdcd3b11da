/*
 * Integer log levels, ordered so that a larger number means higher severity. They run from 10 to
 * 60 in bands of ten, with off at 100 above all of them; the _mlt variants sit one below their
 * partner within the same band.
 */
package com.qihoo.qmeengine.core;

public final class log_level {
  public final static int trace_mlt = 10;
  public final static int trace = 11;
  public final static int debug_mlt = 20;
  public final static int debug = 21;
  public final static int timings = 22;
  public final static int info = 30;
  public final static int warn = 40;
  public final static int err = 50;
  public final static int critical = 60;
  public final static int off = 100;
}
