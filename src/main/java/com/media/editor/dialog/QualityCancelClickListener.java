package com.media.editor.dialog;

import android.view.View;

/**
 * "Cancel" on the older quality dialog.
 */
class QualityCancelClickListener implements View.OnClickListener {
    final ExportQualitySelector selector;

    QualityCancelClickListener(ExportQualitySelector selector) {
        this.selector = selector;
    }

    @Override
    public void onClick(View v) {
        if (selector.qualityDialog != null) {
            selector.qualityDialog.dismiss();
        }
    }
}
