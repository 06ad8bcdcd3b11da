package com.media.editor.dialog;

import android.view.View;

/**
 * "Cancel" on the save-draft dialog: stays on the page.
 */
class CancelDraftClickListener implements View.OnClickListener {
    final ExportQualitySelector selector;

    CancelDraftClickListener(ExportQualitySelector selector) {
        this.selector = selector;
    }

    @Override
    public void onClick(View v) {
        if (selector.saveDraftDialog != null) {
            selector.saveDraftDialog.dismiss();
        }
    }
}
