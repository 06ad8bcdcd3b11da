/*
 * Cancel-button handler: restores the audio's original speed through the fragment, then removes
 * the panel if showPanel created a popup helper.
 */
package com.media.editor.material.speed;

import android.view.View;

class ApplyClickListener implements View.OnClickListener {
    final SpeedDialogFragment2 fragment;

    ApplyClickListener(SpeedDialogFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.restoreSpeed();
        if (this.fragment.popupHelper != null) {
            this.fragment.popupHelper.remove();
        }
    }
}
