/*
 * Click handler that does one thing only: it calls cancel(false) on its PixelationFragment owner.
 */
package com.media.editor.material.audio;

import android.view.View;

class HideStickerClickListener implements View.OnClickListener {
    final PixelationFragment owner;

    HideStickerClickListener(PixelationFragment owner) { this.owner = owner; }

    @Override
    public void onClick(View v) {
        owner.cancel(false);
    }
}
