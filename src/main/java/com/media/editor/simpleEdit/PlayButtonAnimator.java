/*
 * Animates the fragment's total play button by sliding its left margin and fading its alpha, both
 * linearly between the given start and end values.
 */
package com.media.editor.simpleEdit;

import android.animation.ValueAnimator;
import android.widget.FrameLayout;
import android.widget.TextView;

class PlayButtonAnimator implements ValueAnimator.AnimatorUpdateListener {
    final float endAlpha;
    final float endLeft;
    final float startAlpha;
    final float startLeft;
    final Fragment_MultiJoint fragment;

    PlayButtonAnimator(Fragment_MultiJoint fragment_MultiJoint, float startLeft, float endLeft, float startAlpha, float endAlpha) {
        this.fragment = fragment_MultiJoint;
        this.startLeft = startLeft;
        this.endLeft = endLeft;
        this.startAlpha = startAlpha;
        this.endAlpha = endAlpha;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The animator must produce Float values, or the cast throws; the value acts as the blend
        // fraction.
        float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        FrameLayout.LayoutParams params = this.fragment.totalPlayParams;
        // For example, startLeft 0, endLeft 200 and a fraction of 0.25 give a margin of 50; the
        // int cast truncates.
        params.leftMargin = (int) (this.startLeft + ((this.endLeft - this.startLeft) * floatValue));
        TextView totalPlayView = this.fragment.totalPlayView;
        totalPlayView.setAlpha(this.startAlpha + ((this.endAlpha - this.startAlpha) * floatValue));
        // A changed margin only takes effect after a layout pass, so both buttons request one.
        this.fragment.totalPlayView.requestLayout();
        this.fragment.pausePlayView.requestLayout();
    }
}
