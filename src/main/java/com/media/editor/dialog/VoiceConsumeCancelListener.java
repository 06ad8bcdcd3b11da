/*
 * Cancel button handler for VoiceConsumeDialog; it only closes the dialog and leaves the
 * listener's onClose to onDestroy.
 */
package com.media.editor.dialog;

import android.view.View;

class VoiceConsumeCancelListener implements View.OnClickListener {

    final VoiceConsumeDialog dialog;

    VoiceConsumeCancelListener(VoiceConsumeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.onCloseClicked();
    }
}
