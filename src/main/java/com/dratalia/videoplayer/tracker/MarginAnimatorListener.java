/*
 * Grows the float layer's content view outward on each animation frame by setting equal negative
 * margins on opposite sides, scaled by the animator's current value.
 */
package com.dratalia.videoplayer.tracker;

import android.animation.ValueAnimator;
import android.widget.FrameLayout;

class MarginAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    float horizontalOffset, verticalOffset;
    FrameLayout.LayoutParams layoutParams;
    FloatLayerView layerView;

    MarginAnimatorListener(FloatLayerView layerView, float horizontalOffset, float verticalOffset, FrameLayout.LayoutParams layoutParams) {
        this.layerView = layerView;
        this.horizontalOffset = horizontalOffset;
        this.verticalOffset = verticalOffset;
        this.layoutParams = layoutParams;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast needs an animator that yields Float values, such as one made with
        // ValueAnimator.ofFloat.
        float fraction = (float) animation.getAnimatedValue();
        // The animated value scales the full offsets. For example, horizontalOffset 100 at a value
        // of 0.5 gives left 50, so both side margins become -50 and the view spans 100 beyond its
        // parent's width.
        int left = (int) (horizontalOffset * fraction);
        int top = (int) (verticalOffset * fraction);
        // Equal negative margins on opposite sides enlarge the view
        layoutParams.rightMargin = layoutParams.leftMargin = -left;
        layoutParams.bottomMargin = layoutParams.topMargin = -top;
        layerView.contentView.requestLayout();
    }
}
