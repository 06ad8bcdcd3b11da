/*
 * Confirm button handler for VoiceToWordsAlertDialog; it only closes the dialog, and the dialog's
 * onDestroy then calls onClose.
 */
package com.media.editor.dialog;

import android.view.View;

class VoiceToWordsAlertClickListener implements View.OnClickListener {

    final VoiceToWordsAlertDialog dialog;

    VoiceToWordsAlertClickListener(VoiceToWordsAlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.onCloseClicked();
    }
}
