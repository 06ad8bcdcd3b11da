/*
 * On a tap of the buy view, calls onConfirm on the dialog's listener if one is set, then dismisses
 * the dialog either way.
 */
package com.media.editor.dialog;

import android.view.View;

class VoiceToWordsVipBuyListener implements View.OnClickListener {

    final VoiceToWordsVipDialog dialog;

    VoiceToWordsVipBuyListener(VoiceToWordsVipDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (dialog.listener != null) {
            dialog.listener.onConfirm();
        }
        dialog.dismissDialog();
    }
}
