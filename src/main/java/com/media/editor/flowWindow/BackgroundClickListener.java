/*
 * Click listener for the dimmed background view. Each click calls the owning fragment's
 * onBackgroundClicked, which toggles playback between paused and playing.
 */
package com.media.editor.flowWindow;

import android.view.View;

class BackgroundClickListener implements View.OnClickListener {
    final IndependentPlayerFragment owner;

    BackgroundClickListener(IndependentPlayerFragment independentPlayerFragment) {
        this.owner = independentPlayerFragment;
    }

    @Override
    public void onClick(View view) {
        this.owner.onBackgroundClicked();
    }
}
