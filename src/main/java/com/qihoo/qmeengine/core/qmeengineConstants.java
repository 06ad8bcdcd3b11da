/*
 * Holds INFINITE, -1, which qmeengine exposes by implementing this interface.
 */
package com.qihoo.qmeengine.core;

public interface qmeengineConstants {
  public final static int INFINITE = -1;
}
