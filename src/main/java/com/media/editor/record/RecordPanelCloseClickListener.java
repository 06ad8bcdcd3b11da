/*
 * Close button handler that dismisses the subtitle dialog with a false result, the same call the
 * dismiss listener makes.
 */
package com.media.editor.record;

import android.view.View;

class RecordPanelCloseClickListener implements View.OnClickListener {
    final RecordSubtitleDialog owner;

    RecordPanelCloseClickListener(RecordSubtitleDialog recordSubtitleDialog) {
        this.owner = recordSubtitleDialog;
    }

    @Override
    public void onClick(View v) {
        owner.dismissWithResult(false);
    }
}
