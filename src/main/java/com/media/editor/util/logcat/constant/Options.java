/*
 * Seven plain constants naming logcat options, with no fields or behavior.
 */
package com.media.editor.util.logcat.constant;

public enum Options {
    SILENT,
    FILE,
    BYTES,
    COUNT,
    FORMAT,
    CLEAR,
    DUMP
}
