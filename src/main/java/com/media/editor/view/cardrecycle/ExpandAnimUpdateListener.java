/*
 * Applies each frame of the card expand animation that ExpandClickListener starts. The animated
 * float is used directly as a pixel width for both the holder's inner item list and its card view.
 * After the layout request, the whole type adapter is notified of a data change on every frame, so
 * a 400 ms animation refreshes the type list many times.
 */
package com.media.editor.view.cardrecycle;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

import com.media.editor.Course.CourseLogger;

class ExpandAnimUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final ExpandClickListener parent;
    final CardRecycleFragment.TypeAdapter.TypeViewHolder itemHolder;

    ExpandAnimUpdateListener(ExpandClickListener parent, CardRecycleFragment.TypeAdapter.TypeViewHolder itemHolder) {
        this.parent = parent;
        this.itemHolder = itemHolder;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        CourseLogger.log("wjw06", "Fragment_TestCardRv-TypeAdapter-onAnimationUpdate-value->"+value);

        ViewGroup.LayoutParams recyclerLp = itemHolder.itemRecycler.getLayoutParams();
        recyclerLp.width = (int) value;

        ViewGroup.LayoutParams parentLp = itemHolder.itemView.getLayoutParams();
        parentLp.width = (int) value;
        itemHolder.itemView.requestLayout();
        parent.typeHolder.notifyDataSetChanged();
    }
}
