/*
 * Fades a reply's container background from the highlight tint down to the reply's normal resting
 * tint.
 */
package com.media.editor.detailpage;

import android.animation.ValueAnimator;

class ReplyHighlightListener implements ValueAnimator.AnimatorUpdateListener {
    final ReplyViewHolder holder;

    ReplyHighlightListener(ReplyViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Alpha goes from 0x14 (20) at fraction 0 to 0x08 (8) at fraction 1, the resting value
        // ReplyViewHolder uses. At 0.5 it is 14, which gives 0x0E000000.
        int alpha = (int)((float)animation.getAnimatedValue()*(0-0x0C) + 0x14);
        holder.container.setBackgroundColor(alpha<<24);
    }
}
