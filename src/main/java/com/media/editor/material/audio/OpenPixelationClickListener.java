/*
 * Listener that PixelationFragment2 sets on the rlPixelation panel. Its onClick is empty, so taps
 * there take no action.
 */
package com.media.editor.material.audio;

import android.view.View;

class OpenPixelationClickListener implements View.OnClickListener {
    final PixelationFragment2 owner;

    OpenPixelationClickListener(PixelationFragment2 owner) { this.owner = owner; }

    @Override
    public void onClick(View v) {
    }
}
