/*
 * Shows the tip at most once: it acts only while the tip is enabled and not yet dismissed, and
 * setting dismissed afterwards makes any later run do nothing.
 */
package com.media.editor.material.helper;

import android.view.View;

class ImageTipShowRunnable implements Runnable {

    final ImageTipHelper tipHelper;

    ImageTipShowRunnable(ImageTipHelper tipHelper) {
        this.tipHelper = tipHelper;
    }

    @Override
    public void run() {

        if (!tipHelper.dismissed && tipHelper.enabled) {
            tipHelper.tipContainer.setVisibility(View.VISIBLE);
            tipHelper.positionTip();
            tipHelper.startArrowAnimation();
            tipHelper.dismissed = true;
        }

    }
}
