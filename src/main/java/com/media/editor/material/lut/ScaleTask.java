/*
 * Runnable that sets the fragment's scale view to the defaultRight anchor at the position captured
 * at construction, so it can be posted and run later with that value.
 */
package com.media.editor.material.lut;

import com.media.editor.view.scaleview.BaseScaleView;

class ScaleTask implements Runnable {
    final LutDialogFragment fragment;
    final int position;

    ScaleTask(LutDialogFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void run() {
        fragment.scaleScrollView.setDefaultPosition(BaseScaleView.DEFAULT_POS.defaultRight, position);
    }
}
