package com.media.editor.simpleEdit.split;

/**
 * Scroll events from the slide preview; times use the same unit as the clip durations.
 */
public interface OnSplitScrollListener {
    /**
     * Called when the user starts dragging the slide preview.
     *
     * @param timeAtPointer current slide time at the pointer position
     */
    void onSlideStart(long timeAtPointer);

    /**
     * Called repeatedly while the slide preview is being scrolled.
     *
     * @param timeAtPointer current slide time at the pointer position
     * @param fromUser true if the gesture was initiated by the user
     */
    void onSlideChange(long timeAtPointer, boolean fromUser);

    /**
     * Called when the slide preview scrolling has finished.
     *
     * @param timeAtPointer final slide time
     * @param fromUser true if the action originated from a user gesture
     */
    void onSlideFinish(long timeAtPointer, boolean fromUser);
}
