package com.media.editor.material.audio.record;

import android.view.View;

/**
 * Puts the last removed take back.
 */
class RedoClickListener implements View.OnClickListener {
    final RecordFragment fragment;

    RedoClickListener(RecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.redo();
    }
}
