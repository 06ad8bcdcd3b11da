/*
 * Forwards each animated integer offset to the refresh layout's moveSpinner with the flag true,
 * whereas the load and refresh offset listeners pass false.
 */
package com.media.editor.view.badlogic;

import android.animation.ValueAnimator;

class OffsetUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final SSmartRefreshLayout layout;

    OffsetUpdateListener(SSmartRefreshLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        layout.moveSpinner((Integer) valueAnimator.getAnimatedValue(), true);
    }
}
