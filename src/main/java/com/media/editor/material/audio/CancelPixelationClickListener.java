/*
 * Cancel button handler for PixelationFragment2. It calls cancel(false), which moves the mark back
 * to the saved clip bounds when those exist.
 */
package com.media.editor.material.audio;

import android.view.View;

class CancelPixelationClickListener implements View.OnClickListener {
    final PixelationFragment2 owner;

    CancelPixelationClickListener(PixelationFragment2 owner) { this.owner = owner; }

    @Override
    public void onClick(View v) {
        owner.cancel(false);
    }
}
