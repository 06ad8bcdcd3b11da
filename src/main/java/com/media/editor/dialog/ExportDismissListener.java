/*
 * Closes the selector's qualityDialog on click. The dialog is read from the selector at each
 * click, so it must be set before any click arrives.
 */
package com.media.editor.dialog;

import android.view.View;

class ExportDismissListener implements View.OnClickListener {
    final ExportQualitySelector selector;

    ExportDismissListener(ExportQualitySelector exportQualitySelector) {
        this.selector = exportQualitySelector;
    }

    @Override
    public void onClick(View view) {
        this.selector.qualityDialog.dismiss();
    }
}
