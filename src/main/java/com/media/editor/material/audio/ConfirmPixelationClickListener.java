/*
 * Confirm button handler for PixelationFragment2. It delegates to confirm() and drops the boolean
 * that says whether a mark exists.
 */
package com.media.editor.material.audio;

import android.view.View;

class ConfirmPixelationClickListener implements View.OnClickListener {
    final PixelationFragment2 owner;

    ConfirmPixelationClickListener(PixelationFragment2 owner) { this.owner = owner; }

    @Override
    public void onClick(View v) {
        owner.confirm();
    }
}
