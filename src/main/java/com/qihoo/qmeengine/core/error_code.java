/*
 * Holds int error codes; the only one is negative.
 */
package com.qihoo.qmeengine.core;

@SuppressWarnings("unused")
public final class error_code {
  public final static int kTransitionTooLong = -1;
}
