package com.media.editor.fragment;

import android.view.View;

import com.media.editor.simpleEdit.SimpleEditConfig;

/**
 * Shows the watermark overlay of the edit page (overseas builds), unless the watermark was
 * removed or the page left in the meantime.
 */
class WatermarkShowTask implements Runnable {
    final EditFragment fragment;

    WatermarkShowTask(EditFragment editFragment) {
        this.fragment = editFragment;
    }

    @Override
    public void run() {
        if (!fragment.isAdded() || fragment.waterMarkView == null) {
            return;
        }
        fragment.waterMarkView.setVisibility(SimpleEditConfig.showWatermark ? View.VISIBLE : View.GONE);
    }
}
