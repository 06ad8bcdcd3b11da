package com.media.editor.fragment;

import com.media.editor.material.lut.LutCallback;

/**
 * Filter preview callback of the record page: the filter button follows whether a filter is on.
 */
class ScrollCallbackListener implements LutCallback {
    final RecordFragment2 fragment;

    ScrollCallbackListener(RecordFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void setApplyEnabled(boolean enable) {
        if (fragment.filterButton != null) {
            fragment.filterButton.setSelected(enable);
        }
    }

    @Override
    public void onReset() {
        if (fragment.filterPreview != null) {
            fragment.filterPreview.removeLutName();
        }
        if (fragment.filterButton != null) {
            fragment.filterButton.setSelected(false);
        }
    }
}
