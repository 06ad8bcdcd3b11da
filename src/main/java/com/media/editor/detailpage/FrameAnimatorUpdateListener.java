/*
 * Per-frame update that runs the reverse of the expand movement. Starting from startLocation,
 * trackerParent moves forward by the fragment's offsets. playerView's translation grows from zero
 * to the original, and its size grows from trackerView's current size by the size differences.
 */
package com.media.editor.detailpage;

import android.animation.ValueAnimator;
import android.view.ViewGroup;


    class FrameAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        final DetailFragment fragment;
        final int[] startLocation;

        FrameAnimatorUpdateListener(DetailFragment fragment, int[] startLocation) {
            this.fragment = fragment;
            this.startLocation = startLocation;
        }

        public void onAnimationUpdate(ValueAnimator animation) {
            // Frames that arrive after playerView is cleared are skipped.
            if (fragment.playerView != null) {
                float value = (float) animation.getAnimatedValue();
                // startLocation holds x at index 0 and y at index 1; at value 0.5 the view sits
                // halfway along offsetX and offsetY.
                fragment.trackerParent.setX(startLocation[0] + fragment.offsetX * value);
                fragment.trackerParent.setY(startLocation[1] + fragment.offsetY * value);
                fragment.playerView.setTranslationX(fragment.originalTranslationX * value);
                fragment.playerView.setTranslationY(fragment.originalTranslationY * value);

                ViewGroup.LayoutParams params = fragment.playerView.getLayoutParams();
                // The base size is read from trackerView on every frame rather than captured once.
                params.width = (int) (fragment.trackerView.getWidth() + fragment.sizeDiffW * value);
                params.height = (int) (fragment.trackerView.getHeight() + fragment.sizeDiffH * value);
                fragment.playerView.requestLayout();
            }
        }
    }
