/*
 * Background ticker that sends an empty message with a fixed what code to a handler about every 10
 * ms until it is stopped.
 */
package com.media.editor.intercept;

import android.os.Handler;

public class TickThread extends Thread {

    private Handler handler;

    private volatile boolean stopped = false;


    /**
     * The code sent on each tick; it stays -1 unless setWhat is called.
     */
    private int what = -1;

    public TickThread() {
    }

    public void setStopped(boolean stopped) {
        this.stopped = stopped;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setWhat(int what) {
        this.what = what;
    }

    @Override
    public void run() {
        // stopped is volatile, so a setStopped from another thread is seen promptly.
        while (!stopped) {
            try {
                Thread.sleep(10);
                // A tick is skipped while no handler is set, so setHandler may be called after
                // start.
                if (handler != null)
                    handler.sendEmptyMessage(what);
            } catch (InterruptedException e) {
                // An interrupt is only printed and the loop goes on, so setStopped(true) is the
                // only way to end it, and it takes effect after the current sleep.
                e.printStackTrace();
            }
        }
    }
}
