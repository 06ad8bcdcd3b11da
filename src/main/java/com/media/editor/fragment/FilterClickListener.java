package com.media.editor.fragment;

import android.view.View;

/** The filter button of the shooting page opens the filter (LUT) list. */
class FilterClickListener implements View.OnClickListener {
    final RecordFragment2 fragment;

    FilterClickListener(RecordFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showLutDialog();
    }
}
