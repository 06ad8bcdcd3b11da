/*
 * Thread whose run prints one fixed console message and then ends.
 */
package com.media.editor.Course;

final class DebugThread extends Thread {
    DebugThread() {
    }

    public void run() {
        System.out.println("这是线程1的run1111111111");
    }
}
