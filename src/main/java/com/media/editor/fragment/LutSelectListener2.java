package com.media.editor.fragment;

import com.media.editor.record.LutDialog;
import com.qihoo.vue.configs.QhLut;

/**
 * A filter was picked in the segment recorder's filter panel: it becomes the page's filter.
 */
class LutSelectListener2 implements LutDialog.OnLutSelectListener {
    final RecordFragment3 fragment;

    LutSelectListener2(RecordFragment3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLutSelected(QhLut lut) {
        if (lut == null) {
            return;
        }
        fragment.lut.deepCopy(lut);
        fragment.filterBtn.setSelected(fragment.lut.isExistGlobal());
        fragment.applyLut(fragment.lut);
    }
}
