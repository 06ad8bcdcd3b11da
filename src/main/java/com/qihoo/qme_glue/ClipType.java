/*
 * Integer clip type codes, matching the values that Clip's type checks compare against.
 */
package com.qihoo.qme_glue;

public interface ClipType {
    int VIDEO = 0;
    int AUDIO = 1;
    int TRANSITION = 2;
}
