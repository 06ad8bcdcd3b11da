/*
 * Listener that PixelationFragment2 sets on the pixeldialog view. Its empty onClick takes taps
 * without acting on them.
 */
package com.media.editor.material.audio;

import android.view.View;

class PixelationDialogClickListener implements View.OnClickListener {
    final PixelationFragment2 owner;

    PixelationDialogClickListener(PixelationFragment2 owner) { this.owner = owner; }

    @Override
    public void onClick(View v) {

    }
}
