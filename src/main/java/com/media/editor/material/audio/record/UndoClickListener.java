package com.media.editor.material.audio.record;

import android.view.View;

/**
 * Removes the last take.
 */
class UndoClickListener implements View.OnClickListener {
    final RecordFragment fragment;

    UndoClickListener(RecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.undo();
    }
}
