/*
 * Runnable that snaps the fragment's scale view to the defaultRight anchor with a position of 0.
 */
package com.media.editor.material.lut;

import com.media.editor.view.scaleview.BaseScaleView;

class ResetScaleTask implements Runnable {
    final LutDialogFragment fragment;

    ResetScaleTask(LutDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.scaleScrollView.setDefaultPosition(BaseScaleView.DEFAULT_POS.defaultRight, 0);
    }
}
