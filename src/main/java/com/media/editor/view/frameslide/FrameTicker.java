package com.media.editor.view.frameslide;

import android.os.Handler;

/**
 * 帧 Ticker：定时向 Handler 发送滚动消息（用于拖拽时自动滚动）。
 */
public class FrameTicker extends Thread {
    private boolean paused;
    private volatile boolean stopped;
    public Handler  handler;

    public FrameTicker(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        // stopped is volatile, so a stop requested from another thread is seen promptly; paused is
        // set before the thread starts.
        while (!this.stopped) {
            try {
                // A tick about every 10 ms; what=1000 scrolls right and 1001 scrolls left in the
                // handlers.
                Thread.sleep(10);
                if (!paused) {
                    this.handler.sendEmptyMessage(1000);
                } else {
                    this.handler.sendEmptyMessage(1001);
                }
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * 请求停止 Ticker。
     */
    public void requestStop() {
        this.stopped = true;
    }

    public FrameTicker setPaused(boolean paused) {
        this.paused = paused;
        return this;
    }

    /** Direction by side: true ticks what=1000 (scroll right), false what=1001 (scroll left). */
    public FrameTicker setDirection(boolean right) {
        return setPaused(!right);
    }

    /** true ticks what=1001 (scroll left), false what=1000 (scroll right). */
    public FrameTicker setScrollLeft(boolean left) {
        return setPaused(left);
    }

    /** Same as requestStop. */
    public void cancel() {
        requestStop();
    }
}
