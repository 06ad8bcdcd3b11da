package com.media.editor.fragment;

import android.view.View;

/** The beauty button of the shooting page opens the beauty panel. */
class BeautyClickListener implements View.OnClickListener {
    final RecordFragment2 fragment;

    BeautyClickListener(RecordFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onBeautyClick();
    }
}
