package com.media.editor.Course;

/**
 * Static helper that returns the name of whichever thread calls it.
 */
public class ThreadNameHelper {
    public static String getThreadName(){
        return Thread.currentThread().getName();
    }
}
