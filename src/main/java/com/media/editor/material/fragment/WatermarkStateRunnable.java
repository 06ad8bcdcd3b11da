package com.media.editor.material.fragment;

import android.view.View;

/**
 * Posted by checkWatermarkState once the preview is ready: when the watermark page was opened
 * the control is hidden until that page resets it (WatermarkResetEvent).
 */
class WatermarkStateRunnable implements Runnable {
    final FragmentVideoBeautify fragment;
    final boolean isNeedDel;

    WatermarkStateRunnable(FragmentVideoBeautify fragment, boolean isNeedDel) {
        this.fragment = fragment;
        this.isNeedDel = isNeedDel;
    }

    @Override
    public void run() {
        if (!isNeedDel) {
            return;
        }
        fragment.watermarkPending = true;
        fragment.watermarkHidden = true;
        if (fragment.watermarkView != null) {
            fragment.watermarkView.setVisibility(View.GONE);
        }
    }
}
