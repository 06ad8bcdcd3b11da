package com.media.editor.material.audio.record;

/**
 * A task posted to a handler that can be switched off after posting: canceled is checked when it
 * runs, for the case where removeCallbacks comes too late.
 */
public abstract class CancelableRunnable implements Runnable {
    public volatile boolean canceled;
}
