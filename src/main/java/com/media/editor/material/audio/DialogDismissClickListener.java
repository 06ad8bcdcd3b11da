/*
 * Backdrop click handler for the hint dialog: a tap on the dialog root outside the card dismisses
 * it.
 */
package com.media.editor.material.audio;

import android.app.Dialog;
import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {
    private final BgColorFragment host;
    private final Dialog dialog;

    DialogDismissClickListener(BgColorFragment host, Dialog dialog) {
        this.host = host;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
