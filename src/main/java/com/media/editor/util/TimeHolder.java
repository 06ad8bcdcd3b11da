/*
 * Holds one process-wide mutable timestamp that starts at 0.
 */
package com.media.editor.util;

public class TimeHolder {

    public static long timestamp = 0;
}
