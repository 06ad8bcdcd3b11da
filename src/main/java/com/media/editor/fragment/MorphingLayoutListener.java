package com.media.editor.fragment;

import com.media.editor.widget.MorphingLayout;

/**
 * Forwards every layout-change callback from the morphing layout to the record fragment's
 * toggleRecord.
 */
class MorphingLayoutListener implements MorphingLayout.Listener {

    final RecordFragment2 fragment;

    MorphingLayoutListener(RecordFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLayoutChanged() {
        fragment.toggleRecord();
    }
}
