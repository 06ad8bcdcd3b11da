package com.media.editor.fragment;

import com.media.editor.record.LutDialog;
import com.qihoo.vue.configs.QhLut;

/**
 * A filter was picked in the filter panel: it becomes the page's filter and goes to the camera.
 */
class LutSelectListener implements LutDialog.OnLutSelectListener {
    final RecordFragment2 fragment;

    LutSelectListener(RecordFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLutSelected(QhLut lut) {
        if (lut == null) {
            return;
        }
        fragment.lut.deepCopy(lut);
        fragment.filterButton.setSelected(fragment.lut.isExistGlobal());
        fragment.applyLut(fragment.lut);
    }
}
