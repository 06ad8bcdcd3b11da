package com.media.editor.fragment;

import android.view.View;

/**
 * The beauty button of the segment recorder opens the beauty panel, closing the filter panel first.
 */
class BeautyClickListener2 implements View.OnClickListener {
    final RecordFragment3 fragment;

    BeautyClickListener2(RecordFragment3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dismissLutDialog();
        fragment.showBeautyDialog();
    }
}
