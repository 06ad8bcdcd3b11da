package com.media.editor.material.audio.record;

import android.view.View;

/**
 * Debug builds log the wave position when the title is tapped.
 */
class TitleClickListener implements View.OnClickListener {
    final RecordFragment fragment;

    TitleClickListener(RecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.printScrollX();
    }
}
