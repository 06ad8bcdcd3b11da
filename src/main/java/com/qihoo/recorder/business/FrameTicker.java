/*
 * Calls a callback about every 30 ms on a java.util.Timer background thread. start stores the
 * callback and schedules one TickTask that begins at once. stop cancels both the timer and the
 * task and clears the callback. Calling start again while a task is scheduled only swaps the
 * callback.
 */
package com.qihoo.recorder.business;

import java.util.Timer;
import java.util.TimerTask;

public class FrameTicker {
    TickCallback callback;
    private Timer timer;
    private TimerTask task;

    public FrameTicker() {

    }

    public void start(TickCallback callback) {
        this.callback = callback;
        this.schedule();
    }

    public void stop() {
        cancelTimer();
        callback = null;
    }

    private void schedule() {
        if (timer == null) {
            timer = new Timer();
        }
        if (task == null) {
            task = new TickTask(this);
            timer.scheduleAtFixedRate(task, 0, 30);
        }
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    interface TickCallback {
        int onTick();
    }


}
