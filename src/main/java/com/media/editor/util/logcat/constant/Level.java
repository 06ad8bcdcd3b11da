/*
 * Seven logcat priority levels, declared from VERBOSE up to ASSERT.
 */
package com.media.editor.util.logcat.constant;

public enum Level {
    VERBOSE,
    DEBUG,
    INFO,
    WARN,
    ERROR,
    FATAL,
    ASSERT
}
