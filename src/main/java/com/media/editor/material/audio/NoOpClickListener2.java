/*
 * Empty click listener for PixelationFragment. Its onClick ignores the view and performs no
 * action.
 */
package com.media.editor.material.audio;

import android.view.View;

class NoOpClickListener2 implements View.OnClickListener {
    final PixelationFragment owner;

    NoOpClickListener2(PixelationFragment owner) { this.owner = owner; }

    @Override
    public void onClick(View v) {}
}
