package com.media.editor.material;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * Raises the newly selected transition out of the row as the animation runs.
 */
class UpAnimUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final CutToFragment fragment;

    UpAnimUpdateListener(CutToFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        fragment.upTopMargin = (int) (fragment.dp17 * (1 - value));
        View view = fragment.recyclerView.getLayoutManager() == null ? null
                : fragment.recyclerView.getLayoutManager().findViewByPosition(fragment.upIndex);
        if (view != null && view.getTag() instanceof CutToFragment.TransitionViewHolder) {
            CutToFragment.TransitionViewHolder holder = (CutToFragment.TransitionViewHolder) view.getTag();
            holder.contentParams.topMargin = fragment.upTopMargin;
            holder.contentOut.setLayoutParams(holder.contentParams);
        }
    }
}
