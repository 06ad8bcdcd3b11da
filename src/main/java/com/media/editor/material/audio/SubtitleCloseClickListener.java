/*
 * Click listener that ends editing on the PIP video panel by calling finishEdit, whichever view
 * was clicked.
 */
package com.media.editor.material.audio;

import android.view.View;

class SubtitleCloseClickListener implements View.OnClickListener {
    final PipVideoEditFragment panel;

    SubtitleCloseClickListener(PipVideoEditFragment panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        panel.finishEdit();
    }
}
