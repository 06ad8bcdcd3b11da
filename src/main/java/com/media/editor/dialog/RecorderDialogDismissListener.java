package com.media.editor.dialog;

import android.content.DialogInterface;

/**
 * The quality list of the screen recorder was closed: the recorder settings page refreshes its
 * resolution label (ActionCallback.onComplete), whether or not a quality was chosen.
 */
class RecorderDialogDismissListener implements DialogInterface.OnDismissListener {
    final ExportQualitySelector selector;

    RecorderDialogDismissListener(ExportQualitySelector selector) {
        this.selector = selector;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (selector.recorder != null) {
            selector.recorder.onComplete();
        }
    }
}
