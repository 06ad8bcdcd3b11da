package com.media.editor.material.audio;

import android.view.View;

/**
 * Cancel on the audio cut panel: the item gets back the play offset it had when the panel
 * opened, and the panel closes.
 */
class CutCancelClickListener implements View.OnClickListener {
    final AudioCutDialog dialog;

    CutCancelClickListener(AudioCutDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.saveAndClose();
    }
}
