/*
 * Animates the tip image's vertical offset: each frame sets its top margin to the animator's
 * integer value.
 */
package com.media.editor.material.helper;

import android.animation.ValueAnimator;
import android.widget.RelativeLayout;

class ImageTipMarginListener implements ValueAnimator.AnimatorUpdateListener {

    final ImageTipHelper tipHelper;

    ImageTipMarginListener(ImageTipHelper tipHelper) {
        this.tipHelper = tipHelper;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The params must be RelativeLayout.LayoutParams or the cast throws; setLayoutParams
        // applies the change and triggers a new layout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tipHelper.tipImage
                .getLayoutParams();
        params.topMargin = (Integer) animation.getAnimatedValue();
        tipHelper.tipImage.setLayoutParams(params);
    }
}
