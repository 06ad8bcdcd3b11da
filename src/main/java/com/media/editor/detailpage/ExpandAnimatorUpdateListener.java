/*
 * Per-frame update that moves the player from a captured start frame toward its final place. It
 * shifts trackerParent back by the fragment's offsets, decays playerView's translation to zero,
 * and shrinks its size by the fragment's size differences.
 */
package com.media.editor.detailpage;

import android.animation.ValueAnimator;
import android.view.ViewGroup;


class ExpandAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final DetailFragment fragment;
    final float startX;
    final float startY;
    final int startWidth;
    final int startHeight;

    ExpandAnimatorUpdateListener(DetailFragment fragment, float startX, float startY, int startWidth, int startHeight) {
        this.fragment = fragment;
        this.startX = startX;
        this.startY = startY;
        this.startWidth = startWidth;
        this.startHeight = startHeight;
    }

    public void onAnimationUpdate(ValueAnimator animation) {
        // The animated value is cast to float, so this listener needs a float animator; at 1 the
        // full offsets and size differences apply.
        float fraction = (float) animation.getAnimatedValue();
        fragment.trackerParent.setX(startX - fragment.offsetX * fraction);
        fragment.trackerParent.setY(startY - fragment.offsetY * fraction);
        // Translation goes from the original value at 0 down to none at 1.
        fragment.playerView.setTranslationX(fragment.originalTranslationX * (1 - fraction));
        fragment.playerView.setTranslationY(fragment.originalTranslationY * (1 - fraction));

        ViewGroup.LayoutParams params = fragment.playerView.getLayoutParams();
        // For example, startWidth 400 with sizeDiffW 100 at fraction 0.25 gives 375; the cast
        // truncates toward zero.
        params.width = (int) (startWidth - fragment.sizeDiffW * fraction);//update detail view size;
        params.height = (int) (startHeight - fragment.sizeDiffH * fraction);
        // Changing the LayoutParams object in place does not relayout on its own; requestLayout
        // applies the new size.
        fragment.playerView.requestLayout();
    }
}
