package com.media.editor.Course;

/**
 * Splash ad callbacks: a tap on the ad (url is the ad's target, may be null), and the end of the
 * ad video (completed = played to the end).
 */
public interface AdClickCallback {
    void onAdClick(String url);

    default void onFinish(boolean completed) {
    }
}
