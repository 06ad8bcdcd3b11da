/*
 * Click listener whose handler does nothing. Setting it on a view takes clicks there without any
 * panel action.
 */
package com.media.editor.material.audio;

import android.view.View;

class SubtitleNoOpClickListener implements View.OnClickListener {
    final PipVideoEditFragment panel;

    SubtitleNoOpClickListener(PipVideoEditFragment panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
    }
}
