package com.media.editor.dialog;

import android.view.View;

/**
 * "Don't save" on the save-draft dialog.
 */
class DiscardDraftClickListener implements View.OnClickListener {
    final ExportQualitySelector selector;
    final Runnable noRunnable;

    DiscardDraftClickListener(ExportQualitySelector selector, Runnable noRunnable) {
        this.selector = selector;
        this.noRunnable = noRunnable;
    }

    @Override
    public void onClick(View v) {
        if (selector.saveDraftDialog != null) {
            selector.saveDraftDialog.dismiss();
        }
        if (noRunnable != null) {
            noRunnable.run();
        }
    }
}
