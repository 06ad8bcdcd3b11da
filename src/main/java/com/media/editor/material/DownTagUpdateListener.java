package com.media.editor.material;

import android.animation.ValueAnimator;

/**
 * Lowers one given transition row item back into the row as the animation runs.
 */
class DownTagUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final CutToFragment fragment;
    final CutToFragment.TransitionViewHolder holder;

    DownTagUpdateListener(CutToFragment fragment, CutToFragment.TransitionViewHolder holder) {
        this.fragment = fragment;
        this.holder = holder;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        fragment.downTopMargin = (int) (fragment.dp17 * value);
        holder.contentParams.topMargin = fragment.downTopMargin;
        holder.contentOut.setLayoutParams(holder.contentParams);
    }
}
