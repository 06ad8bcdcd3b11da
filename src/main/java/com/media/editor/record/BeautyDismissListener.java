/*
 * Dismiss callback for the beauty panel that sends every dismissal to confirmSelection, which
 * reports the chosen indexes.
 */
package com.media.editor.record;

import android.content.DialogInterface;

class BeautyDismissListener implements DialogInterface.OnDismissListener {
    final BeautyDialogFragment owner;

    BeautyDismissListener(BeautyDialogFragment beautyDialogFragment) {
        this.owner = beautyDialogFragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        owner.confirmSelection();
    }
}
