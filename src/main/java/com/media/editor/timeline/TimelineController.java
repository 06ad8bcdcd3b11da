package com.media.editor.timeline;

import com.nineoldandroids.animation.Animator;

import java.util.ArrayList;
import java.util.List;

/**
 * State of the animated track items: each item's duration, scale and the animator that plays it.
 * TrackUpdateTask starts the third item's animation unless the controller was released;
 * AnimatorEndListener hands the end of an animation to a ResetCallback (TrackResetListener puts
 * the item back).
 */
public class TimelineController {

    public interface ResetCallback {
        void resetItem();
    }

    static class TrackItem {
        long duration;
        float scale = 1;
        Animator animation;
    }

    final List<TrackItem> items = new ArrayList<>();
    boolean released;

    public void release() {
        released = true;
    }
}
