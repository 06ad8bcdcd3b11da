/*
 * Click listener that keeps a PixelationFragment reference, but its onClick does nothing, so
 * clicks on its view take no action.
 */
package com.media.editor.material.audio;

import android.view.View;

class IgnoredClickListener implements View.OnClickListener {
    final PixelationFragment owner;

    IgnoredClickListener(PixelationFragment owner) { this.owner = owner; }

    @Override
    public void onClick(View v) {}
}
