/*
 * On each animation frame, shrinks a view's height and a frame layout's bottom margin in a
 * straight line from their start values to zero, then requests layout on both views.
 */
package com.media.editor.material.audio;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

class PanelCollapseAnimator implements ValueAnimator.AnimatorUpdateListener {
    final PipMaskFragment panel;
    final ViewGroup.LayoutParams heightParams;
    final float startHeight;
    final FrameLayout.LayoutParams marginParams;
    final float startMargin;
    final View anchorView;
    final View targetView;

    PanelCollapseAnimator(PipMaskFragment panel, ViewGroup.LayoutParams layoutHeight, float height, FrameLayout.LayoutParams layoutMargin, float margin, View anchor, View container) {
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
        // This equals start times (1 - fraction), cut to an int: a start of 400 at fraction 0.25
        // gives 300. The animated value must be a Float, or the cast throws.
        this.heightParams.height = (int) (startHeight + fraction * (0 - startHeight));
        this.marginParams.bottomMargin = (int) (startMargin + fraction * (0 - startMargin));
        anchorView.requestLayout();
        targetView.requestLayout();
    }
}
