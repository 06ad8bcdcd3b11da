package com.qihoo.recorder.session;

/**
 * Told about a transcode / effect render run: it started, its progress (0..100), and how it
 * ended. The engine calls onComplete(success, width, height) and onCancelled(); listeners
 * implement the callbacks they care about: onCompleted (a finished file), onFailed (no usable
 * output), onFinish (every end, with the success flag), onCancel (a cancelled run).
 */
public interface ProgressListener {

    void onStart();

    void onProgress(int progress);

    /** The run ended; width and height are the output's size. */
    default void onComplete(boolean success, int width, int height) {
        if (success) {
            onCompleted(true, width, height);
        } else {
            onFailed();
        }
        onFinish(success, width, height);
    }

    /** The run was cancelled before it finished. */
    default void onCancelled() {
        onCancel();
    }

    /** A successful run's output is complete. */
    default void onCompleted(boolean success, int width, int height) {
    }

    /** The run failed. */
    default void onFailed() {
    }

    /** Any end of the run (after onCompleted or onFailed). */
    default void onFinish(boolean success, int width, int height) {
    }

    default void onCancel() {
    }
}
