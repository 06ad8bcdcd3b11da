/*
 * Run for CreditTipLayoutChangeListener, this task shows the credit tip unless the helper is
 * disabled. With no visibility condition the container becomes visible. With a condition that
 * refuses, the container is laid out but invisible. With a condition that allows, nothing changes.
 * Each branch that acts positions the tip, starts the arrow animation and sets dismissed.
 */
package com.media.editor.material.helper;

import android.view.View;

/**
 * Credit tip container show task
 */
class ShowLayoutTask implements Runnable {

    final CreditTipLayoutChangeListener holder;

    ShowLayoutTask(CreditTipLayoutChangeListener holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        if (!holder.helper.enabled) {
            return;
        }
        if (holder.helper.visibilityCondition != null) {
            if (!holder.helper.visibilityCondition.canShow()) {
                holder.helper.container.setVisibility(View.INVISIBLE);
                holder.helper.positionTip();
                holder.helper.startArrowAnimation();
                holder.helper.dismissed = true;
            }
        } else {
            holder.helper.container.setVisibility(View.VISIBLE);
            holder.helper.positionTip();
            holder.helper.startArrowAnimation();
            holder.helper.dismissed = true;
        }
    }
}
