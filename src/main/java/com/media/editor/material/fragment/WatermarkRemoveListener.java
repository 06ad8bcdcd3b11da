package com.media.editor.material.fragment;

import android.view.View;

import com.media.editor.homepage.credit.CreditManager;

/**
 * Credit-mode watermark control on the beauty / speed screen: a tap starts the removal (login
 * first if needed); a later profile answer with credits left hands the exchange callback over
 * again.
 */
class WatermarkRemoveListener implements CreditManager.CreditProfileCallback {
    final FragmentVideoBeautify fragment;

    WatermarkRemoveListener(FragmentVideoBeautify fragment) {
        this.fragment = fragment;
    }

    @Override
    public void creditProfileSuc(int creditBalance, int creditStatus) {
        if (creditBalance > 0 && fragment.watermarkPending && fragment.watermarkController != null) {
            fragment.watermarkController.bindCallback(fragment.watermarkListener);
            fragment.watermarkPending = false;
        }
    }

    @Override
    public void waterMarkClick(View view) {
        fragment.watermarkPending = true;
        fragment.removeWatermark();
    }
}
