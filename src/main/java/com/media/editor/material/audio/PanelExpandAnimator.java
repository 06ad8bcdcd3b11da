/*
 * On each animation frame, moves a view's height and a frame layout's bottom margin in a straight
 * line from their start values to the panel's lineThicknessPx, then requests layout on both views.
 */
package com.media.editor.material.audio;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

class PanelExpandAnimator implements ValueAnimator.AnimatorUpdateListener {
    final PipMaskFragment panel;
    final ViewGroup.LayoutParams heightParams;
    final float startHeight;
    final FrameLayout.LayoutParams marginParams;
    final float startMargin;
    final View anchorView;
    final View targetView;

    PanelExpandAnimator(PipMaskFragment panel, ViewGroup.LayoutParams layoutHeight, float height, FrameLayout.LayoutParams layoutMargin, float margin, View anchor, View container) {
        this.panel = panel;
        this.heightParams = layoutHeight;
        this.startHeight = height;
        this.marginParams = layoutMargin;
        this.startMargin = margin;
        this.anchorView = anchor;
        this.targetView = container;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float fraction = (float) animation.getAnimatedValue();
        // The target is read again on every frame, so changing lineThicknessPx during the
        // animation moves the end point. A start of 0, a target of 600 and fraction 0.5 give 300,
        // and results are cut to an int.
        this.heightParams.height = (int) (startHeight + fraction * (panel.lineThicknessPx - startHeight));
        this.marginParams.bottomMargin = (int) (startMargin + fraction * (panel.lineThicknessPx - startMargin));
        anchorView.requestLayout();
        targetView.requestLayout();
    }
}
