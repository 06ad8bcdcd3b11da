package com.media.editor.Course;

/** Tap on the splash ad; url is the ad's target (may be null). */
public interface AdClickCallback {
    void onAdClick(String url);
}
