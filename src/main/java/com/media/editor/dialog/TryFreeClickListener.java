package com.media.editor.dialog;

import android.view.View;

/**
 * "Try free" on the VIP feature dialog: asks the server for a trial.
 */
class TryFreeClickListener implements View.OnClickListener {
    final ExportQualitySelector selector;

    TryFreeClickListener(ExportQualitySelector selector) {
        this.selector = selector;
    }

    @Override
    public void onClick(View v) {
        if (selector.vipFeatureDialog != null) {
            selector.vipFeatureDialog.dismiss();
        }
        selector.checkNetworkThenExport();
    }
}
