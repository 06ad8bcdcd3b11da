package com.media.editor.Course;

/* 操作线程的工具类 */
public class ThreadUtils2 {
    /**
     * Returns the calling thread's name, the same result as ThreadNameHelper.
     */
    public static String getCurrentThreadName() {
        return Thread.currentThread().getName();
    }

}
