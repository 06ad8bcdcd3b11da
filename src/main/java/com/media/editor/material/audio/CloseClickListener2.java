/*
 * Close-button handler for the hint dialog; it dismisses the dialog it was built with and leaves
 * the fragment untouched.
 */
package com.media.editor.material.audio;

import android.app.Dialog;
import android.view.View;

class CloseClickListener2 implements View.OnClickListener {
    private final BgColorFragment host;
    private final Dialog dialog;

    CloseClickListener2(BgColorFragment host, Dialog dialog) {
        this.host = host;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
