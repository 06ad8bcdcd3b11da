/*
 * Runs once the anchor view has been measured: it logs the anchor's size and bounds, then, if the
 * tip helper is enabled, makes the tip container visible, positions it, starts the arrow animation
 * and marks the tip as shown.
 */
package com.media.editor.material.helper;

import android.util.Log;
import android.view.View;

class AnchorMeasureRunnable implements Runnable {

    final ImageTipLayoutChangeListener owner;

    AnchorMeasureRunnable(ImageTipLayoutChangeListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {

        Log.d(
                "mtest", "anchorView width: " + owner.tipHelper.anchorView.getWidth()
                        + " anchorView height: " + owner.tipHelper.anchorView.getHeight());
        Log.d("mtest", "anchorView getLeft: " + owner.tipHelper.anchorView.getLeft()
                + " anchorView getRight: " + owner.tipHelper.anchorView.getRight()
                + " top: " + owner.tipHelper.anchorView.getTop()
                + " bottom: " + owner.tipHelper.anchorView.getBottom());
        // Unlike ImageTipShowRunnable, this does not check dismissed first; setting dismissed
        // afterwards makes that runnable skip any later show.
        if (owner.tipHelper.enabled) {
            owner.tipHelper.tipContainer.setVisibility(View.VISIBLE);
            owner.tipHelper.positionTip();
            owner.tipHelper.startArrowAnimation();
            owner.tipHelper.dismissed = true;
        }
    }
}
