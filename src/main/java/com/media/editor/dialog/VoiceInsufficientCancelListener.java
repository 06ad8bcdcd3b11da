/*
 * Cancel button handler for VoiceInsufficientDialog that only closes the dialog through
 * onCloseClicked.
 */
package com.media.editor.dialog;

import android.view.View;

class VoiceInsufficientCancelListener implements View.OnClickListener {

    final VoiceInsufficientDialog dialog;

    VoiceInsufficientCancelListener(VoiceInsufficientDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.onCloseClicked();
    }
}
