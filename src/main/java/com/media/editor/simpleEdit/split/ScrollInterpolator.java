/*
 * A linear interpolator for the outline list's smooth scroll. It also clears the owner's scrolling
 * flag once the animation input reaches 1, marking the programmatic scroll as finished.
 */
package com.media.editor.simpleEdit.split;

import android.view.animation.Interpolator;

import com.media.editor.Course.CourseLogger;

class ScrollInterpolator implements Interpolator {
    final OutlineSelectionCallback owner;
    ScrollInterpolator(OutlineSelectionCallback owner) {
        this.owner = owner;
    }
    @Override
    public float getInterpolation(float v) {
        CourseLogger.log("dev02", "Fragment_Packaging-moveToPositionNext-getInterpolation-input->" + v);
        if (v >= 1.0f) {
            owner.scrolling = false;
        }
        // The input is returned unchanged, so the scroll runs at a constant speed.
        return v;
    }
}
