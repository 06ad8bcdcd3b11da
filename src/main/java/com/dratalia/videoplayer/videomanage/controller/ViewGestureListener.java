package com.dratalia.videoplayer.videomanage.controller;

/**
 * Gestures on the video, as recognised by GestureListener.
 */
public interface ViewGestureListener {

    /**
     * A horizontal drag: isFront is true towards the end; percent is the drag as a part of the
     * view width (negative backwards).
     */
    void onHorizontalScroll(boolean isFront, float percent);

    /**
     * A drag started (gestureScrolling) and whether it is a horizontal seek drag.
     */
    void onSeekModeChanged(boolean gestureScrolling, boolean isSeekMode);

    void onSingleTapUp(float x);

    /**
     * A vertical drag: percent of the view height (up is positive); gestureType 1 on the left
     * half (brightness), 2 on the right half (volume).
     */
    void onVerticalScroll(float percent, int gestureType);
}
