package com.media.editor.simpleEdit.split;

import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Ends the snap-back animation of a drag handle: the animation (kept with fillAfter) is replaced
 * by the same shift applied to the handle's and its label's translation, so later drags start from
 * where the handle is shown.
 */
class AnimateBackListener implements Animation.AnimationListener {
    final DragView dragView;
    final Animation animation;

    AnimateBackListener(DragView dragView, Animation animation) {
        this.dragView = dragView;
        this.animation = animation;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The end shift is read from the animation itself at its last frame.
        Transformation end = new Transformation();
        this.animation.getTransformation(this.animation.getStartTime() + this.animation.getDuration(), end);
        float[] values = new float[9];
        end.getMatrix().getValues(values);
        float shiftX = values[Matrix.MTRANS_X];
        dragView.clearAnimation();
        dragView.setTranslationX(dragView.getTranslationX() + shiftX);
        if (dragView.textView != null) {
            dragView.textView.clearAnimation();
            dragView.textView.setTranslationX(dragView.textView.getTranslationX() + shiftX);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
