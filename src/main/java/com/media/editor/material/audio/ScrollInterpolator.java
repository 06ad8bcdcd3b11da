/*
 * Linear interpolator for the forward animated scroll in centerItem. Besides logging, it only
 * clears the fragment's scrolling flag once the animation input reaches 1.
 */
package com.media.editor.material.audio;

import android.view.animation.Interpolator;

import com.media.editor.Course.CourseLogger;

class ScrollInterpolator implements Interpolator {
    private final BgColorFragment host;

    ScrollInterpolator(BgColorFragment host) {
        this.host = host;
    }

    @Override
    public float getInterpolation(float input) {
        CourseLogger.info("dev02", "Fragment_Packaging-moveToPositionNext" + "-" + "getInterpolation" + "-input->" + input);
        if (input >= 1.0f) {
            host.scrolling = false;
        }
        return input;
    }
}
