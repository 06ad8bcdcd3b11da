package com.media.editor.fragment;

import android.view.View;

/**
 * The filter button of the segment recorder opens the filter (LUT) panel, closing the beauty panel first.
 */
class FilterClickListener2 implements View.OnClickListener {
    final RecordFragment3 fragment;

    FilterClickListener2(RecordFragment3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dismissBeautyDialog();
        fragment.showLutDialog();
    }
}
