package com.media.editor.material.audio.record;

/**
 * A repeating step of the recorder screen (level polling, play position, stop) posted to the
 * main thread; a cancelled step does nothing when it runs.
 */
abstract class RecordProgressTask implements Runnable {
    volatile boolean cancelled = false;
}
