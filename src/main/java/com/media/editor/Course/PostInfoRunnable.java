/*
 * UI-thread task that passes the view's tag to the parent frame's onRenderingStart; failures are
 * printed and swallowed.
 */
package com.media.editor.Course;

class PostInfoRunnable implements Runnable {
    final InfoListener2 listener;

    PostInfoRunnable(InfoListener2 listener) {
        this.listener = listener;
    }

    public void run() {
        try {
            this.listener.SurfaceView.parentFrame.onRenderingStart(this.listener.SurfaceView.tag);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
