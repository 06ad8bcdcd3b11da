/*
 * Interpolator that returns its input unchanged, so motion stays linear, and clears the fragment's
 * scrolling flag when the animation reaches its end.
 */
package com.media.editor.simpleEdit;

import android.view.animation.Interpolator;

import com.media.editor.Course.CourseLogger;

class MoveInterpolator implements Interpolator {
    final Fragment_MultiJoint fragment;

    MoveInterpolator(Fragment_MultiJoint fragment) {
        this.fragment = fragment;
    }

    @Override
    public float getInterpolation(float input) {
        CourseLogger.log("wjw02", "Fragment_Packaging-moveToPositionNext-getInterpolation-input->" + input);
        // An input of 1 marks the end of the animation; at any earlier input the flag is left as
        // it is.
        if (input >= 1 )
            fragment.scrolling = false;
        return input;
    }
}
