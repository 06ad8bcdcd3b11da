package com.media.editor.dialog;

import android.view.View;

/**
 * "Cancel" on the export dialog of the older UI.
 */
class ExportCancelClickListener implements View.OnClickListener {
    final ExportQualitySelector selector;

    ExportCancelClickListener(ExportQualitySelector selector) {
        this.selector = selector;
    }

    @Override
    public void onClick(View v) {
        if (selector.exportDialog != null) {
            selector.exportDialog.dismiss();
        }
    }
}
