/*
 * Fades a comment row's background from translucent black to fully transparent as the animator
 * runs.
 */
package com.media.editor.detailpage;

import android.animation.ValueAnimator;

class CommentHighlightListener implements ValueAnimator.AnimatorUpdateListener {
    final CommentViewHolder holder;

    CommentHighlightListener(CommentViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Alpha falls linearly from 0x14 (20) at fraction 0 to 0 at fraction 1; at 0.5 it is 10,
        // which gives the colour 0x0A000000.
        int alpha = (int)((float)animation.getAnimatedValue()*(0-0x14) + 0x14);
        holder.itemView.setBackgroundColor(alpha<<24);
    }
}
