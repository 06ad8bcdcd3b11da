/*
 * Click listener that only asks the mask panel to log its debug state and changes no mask data.
 */
package com.media.editor.material.audio;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final PipMaskFragment panel;

    CloseClickListener(PipMaskFragment panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        panel.logDebugState();
    }
}
