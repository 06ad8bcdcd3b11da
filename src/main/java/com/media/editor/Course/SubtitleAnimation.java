package com.media.editor.Course;

import com.media.editor.view.SubtitleView;

/**
 * One property animation of a subtitle child (alpha, move, rotate, scale) driven by a progress
 * from 0 to 1. reversed marks the entry animation, which ends at the child's current state; the
 * exit animation starts there.
 */
public abstract class SubtitleAnimation {

    protected boolean reversed;

    /** Derives the start and end values from the child's current state. */
    public abstract void changeAnimaProperty(SubtitleView.BaseChildView childView);

    /** Sets the animated property for progress 0..1. */
    public abstract void applyAnimation(SubtitleView.BaseChildView childView, float progress);

    public boolean isReversed() {
        return reversed;
    }
}
