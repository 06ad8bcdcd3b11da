package com.media.editor.material.audio.record;

import android.view.View;

/**
 * Swallows taps on the panel background.
 */
class RootClickListener implements View.OnClickListener {
    final RecordFragment fragment;

    RootClickListener(RecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Taps on empty parts of the panel stop here instead of reaching the editor below.
    }
}
