/*
 * Gives the front shadow a click listener with an empty body, so the shadow consumes taps that
 * would otherwise reach the strip it covers during playback.
 */
package com.media.editor.simpleEdit.split;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
    final SplitFrameFragment owner;

    NoOpClickListener(SplitFrameFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
    }
}
