package com.media.editor.util;

/** Time (ms) of the last editing operation started from the pop menus. */
public class OperationTimer {
    public static long currentTime;
}
