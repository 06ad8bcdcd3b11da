/*
 * Dismiss callback for the subtitle dialog; each dismissal calls dismissWithResult(false).
 */
package com.media.editor.record;

import android.content.DialogInterface;

class RecordPanelDismissListener implements DialogInterface.OnDismissListener {
    final RecordSubtitleDialog owner;

    RecordPanelDismissListener(RecordSubtitleDialog recordSubtitleDialog) {
        this.owner = recordSubtitleDialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        owner.dismissWithResult(false);
    }
}
