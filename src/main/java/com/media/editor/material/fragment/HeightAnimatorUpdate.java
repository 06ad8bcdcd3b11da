/*
 * Animates the height of the fragment's containerLayout by writing each integer animator value
 * into the shared LayoutParams.
 */
package com.media.editor.material.fragment;

import android.animation.ValueAnimator;
import android.widget.RelativeLayout;

/**
 * 高度动画更新
 */
class HeightAnimatorUpdate implements ValueAnimator.AnimatorUpdateListener {
    final SubtitleViewEditFragment fragment;
    final RelativeLayout.LayoutParams params;

    HeightAnimatorUpdate(SubtitleViewEditFragment fragment, RelativeLayout.LayoutParams params) {
        this.fragment = fragment;
        this.params = params;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        params.height = (Integer) animation.getAnimatedValue();
        // Reapplying the params after the change requests a new layout; changing the height field
        // alone would not resize the view.
        fragment.containerLayout.setLayoutParams(params);
    }
}
