/*
 * Confirm-button handler: commits the chosen speed and the rescaled timings through the fragment,
 * then removes the panel if showPanel created a popup helper.
 */
package com.media.editor.material.speed;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final SpeedDialogFragment2 fragment;

    ConfirmClickListener(SpeedDialogFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.confirmSpeed();
        if (this.fragment.popupHelper != null) {
            this.fragment.popupHelper.remove();
        }
    }
}
