/*
 * Exchange button handler: it reports the computed cost and the balance to the listener's
 * onExchange, then closes the dialog, whose onDestroy later fires onClose as well.
 */
package com.media.editor.dialog;

import android.view.View;

class VoiceConsumeExchangeListener implements View.OnClickListener {

    final VoiceConsumeDialog dialog;

    VoiceConsumeExchangeListener(VoiceConsumeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (dialog.listener != null) {
            dialog.listener.onExchange(dialog.consumeCredit, (int) dialog.totalCredit);
        }
        dialog.onCloseClicked();
    }
}
