/*
 * Dismisses the VoiceToWordsVipDialog when its close icon is tapped; onConfirm is not called.
 */
package com.media.editor.dialog;

import android.view.View;

class VoiceToWordsVipCloseListener implements View.OnClickListener {

    final VoiceToWordsVipDialog dialog;

    VoiceToWordsVipCloseListener(VoiceToWordsVipDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismissDialog();
    }
}
