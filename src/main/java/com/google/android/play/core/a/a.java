/*
 * Final class with only a private constructor and no members, so it cannot be instantiated.
 */
package com.google.android.play.core.a;

public final class a {

  private a() {}
}
