/*
 * Click listener for the back button. Each click calls the owning fragment's close, which
 * dismisses the player dialog.
 */
package com.media.editor.flowWindow;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final IndependentPlayerFragment owner;

    BackClickListener(IndependentPlayerFragment independentPlayerFragment) {
        this.owner = independentPlayerFragment;
    }

    @Override
    public void onClick(View view) {
        this.owner.close();
    }
}
