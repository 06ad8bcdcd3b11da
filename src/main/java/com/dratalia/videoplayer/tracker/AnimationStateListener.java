/*
 * Keeps the float layer's flags in step with its animator: it marks the layer animating on start,
 * and on end clears both flags, drops the animator and asks the content view to lay out again.
 */
package com.dratalia.videoplayer.tracker;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class AnimationStateListener extends AnimatorListenerAdapter {
    FloatLayerView layerView;

    AnimationStateListener(FloatLayerView layerView) {
        this.layerView = layerView;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        layerView.animating = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        layerView.setPlayShowTotal(true);
        layerView.animating = false;
        layerView.resizing = false;
        layerView.animator.cancel();
        // The field is nulled so a later animation has to build a new animator.
        layerView.animator = null;
        layerView.contentView.requestLayout();
    }
}
