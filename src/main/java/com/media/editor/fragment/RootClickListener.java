package com.media.editor.fragment;

import android.view.View;

/**
 * Tap on the camera preview outside the controls: an open "more" panel closes.
 */
class RootClickListener implements View.OnClickListener {
    final RecordFragment2 fragment;

    RootClickListener(RecordFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.hideMoreView();
    }
}
