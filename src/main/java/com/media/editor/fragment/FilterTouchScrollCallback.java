package com.media.editor.fragment;

import com.media.editor.material.lut.LutCallback;

/**
 * Filter preview callback of the segment recorder: the filter button follows whether a filter is on.
 */
class FilterTouchScrollCallback implements LutCallback {
    final RecordFragment3 fragment;

    FilterTouchScrollCallback(RecordFragment3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void setApplyEnabled(boolean enable) {
        if (fragment.filterBtn != null) {
            fragment.filterBtn.setSelected(enable);
        }
    }

    @Override
    public void onReset() {
        if (fragment.filterPreview != null) {
            fragment.filterPreview.removeLutName();
        }
        if (fragment.filterBtn != null) {
            fragment.filterBtn.setSelected(false);
        }
    }
}
