package com.media.editor.material;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * Lowers the previously selected transition back into the row as the animation runs.
 */
class DownAnimUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final CutToFragment fragment;

    DownAnimUpdateListener(CutToFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        fragment.downTopMargin = (int) (fragment.dp17 * value);
        View view = fragment.recyclerView.getLayoutManager() == null ? null
                : fragment.recyclerView.getLayoutManager().findViewByPosition(fragment.lastSelectedIndex);
        if (view != null && view.getTag() instanceof CutToFragment.TransitionViewHolder) {
            CutToFragment.TransitionViewHolder holder = (CutToFragment.TransitionViewHolder) view.getTag();
            holder.contentParams.topMargin = fragment.downTopMargin;
            holder.contentOut.setLayoutParams(holder.contentParams);
        }
    }
}
