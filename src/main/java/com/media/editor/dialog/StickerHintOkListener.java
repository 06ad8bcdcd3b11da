/*
 * Handles the hint's positive button. It closes the dialog and stores false under "sticker_hint",
 * so shouldShowHint() returns false from then on. It then calls onConfirm on the dialog's listener
 * if one is set.
 */
package com.media.editor.dialog;

import android.content.DialogInterface;

import com.media.editor.util.PrefStore;

class StickerHintOkListener implements DialogInterface.OnClickListener {

    final StickerHintDialog dialog;

    StickerHintOkListener(StickerHintDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialog.dismiss();
        PrefStore prefStore = new PrefStore(dialog.getContext(), "app_pref");
        prefStore.putBoolean("sticker_hint", false);
        if (dialog.listener != null) {
            dialog.listener.onConfirm();
        }
    }
}
