package com.media.editor.material.audio.record;

import android.view.View;

/**
 * Leaves the recorder, asking first when takes would be lost.
 */
class CancelClickListener implements View.OnClickListener {
    final RecordFragment fragment;

    CancelClickListener(RecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dealLeave(false);
    }
}
