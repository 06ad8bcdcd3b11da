package com.media.editor.dialog;

import android.view.View;

/**
 * "Save" on the save-draft dialog.
 */
class SaveDraftClickListener implements View.OnClickListener {
    final ExportQualitySelector selector;
    final Runnable runnable;

    SaveDraftClickListener(ExportQualitySelector selector, Runnable runnable) {
        this.selector = selector;
        this.runnable = runnable;
    }

    @Override
    public void onClick(View v) {
        if (selector.saveDraftDialog != null) {
            selector.saveDraftDialog.dismiss();
        }
        if (runnable != null) {
            runnable.run();
        }
    }
}
