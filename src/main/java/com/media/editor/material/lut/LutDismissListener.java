/*
 * Dismissing the LUT selection dialog runs the fragment's confirm step first and then hides the
 * LUT panel.
 */
package com.media.editor.material.lut;

import android.content.DialogInterface;

/**
 * Dialog of LUT selection page was dismissed
 */
class LutDismissListener implements DialogInterface.OnDismissListener {
    final LutDialogFragment fragment;

    LutDismissListener(LutDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

        fragment.onConfirm();

        fragment.hideLut();

    }
}
