/*
 * Rotates a subtitle child view linearly between a start angle and an end angle. When the two
 * angles are equal, applyAnimation takes the range from the view's current rotation. The initial 0
 * and 0 are such a case. Forward turns 90 degrees past the current angle, and reversed ends at the
 * current angle.
 */
package com.media.editor.Course;

import com.media.editor.view.SubtitleView;

public class SubtitleRotateAnimation extends SubtitleAnimation{

    private float startRotation;
    private float endRotation;

    public SubtitleRotateAnimation(boolean reversed) {
        this.reversed = reversed;
    }

    public void setRotations(float startRotation, float endRotation) {
        this.startRotation = startRotation;
        this.endRotation = endRotation;

    }

    /* setRotations 的另一个名字 */
    public void setRange(float startRotation, float endRotation) {
        setRotations(startRotation, endRotation);
    }

    @Override
    public void changeAnimaProperty(SubtitleView.BaseChildView childView) {
        if (reversed) {
            // Example: at rotation 30, reversed runs from -60 to 30 and forward from 30 to 120.
            this.startRotation = childView.getRotation()-90;
            this.endRotation = childView.getRotation();
        }else {
            this.startRotation = childView.getRotation();
            this.endRotation = childView.getRotation()+90;
        }
    }

    @Override
    public void applyAnimation(SubtitleView.BaseChildView childView, float progress) {
        // The comparison is exact, so setRange with equal angles also triggers derivation.
        if (startRotation == endRotation) {
            changeAnimaProperty(childView);
        }
        childView.setRotation( startRotation + (endRotation - startRotation) * progress);
    }

}
