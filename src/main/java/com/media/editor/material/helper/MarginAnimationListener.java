/*
 * Moves the credit tip container vertically by copying each animated value into its top margin and
 * reapplying the layout params. The casts require the animator to produce Integer values and the
 * container to use RelativeLayout.LayoutParams.
 */
package com.media.editor.material.helper;

import android.animation.ValueAnimator;
import android.widget.RelativeLayout;

/**
 * Animation listener for tip position adjustment
 */
class MarginAnimationListener implements ValueAnimator.AnimatorUpdateListener {

    final CreditTaskTipHelper helper;

    MarginAnimationListener(CreditTaskTipHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) helper.container.getLayoutParams();
        int val = (int) animation.getAnimatedValue();
        lp.topMargin = val;
        helper.container.setLayoutParams(lp);
    }
}
