/*
 * Holds the mask fragment; its empty onClick makes the panel root absorb background taps.
 */
package com.media.editor.material.audio;

import android.view.View;

class PipMaskClickListener implements View.OnClickListener {
    final PipMaskFragment owner;

    PipMaskClickListener(PipMaskFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
    }
}
