package com.media.editor.fragment;

import android.view.View;

/**
 * The "3s" button in the more panel: switches the countdown before shooting on or off
 * (pendingStart); the button shows the state as selected.
 */
class CountdownClickListener implements View.OnClickListener {
    final RecordFragment2 fragment;

    CountdownClickListener(RecordFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.pendingStart = !fragment.pendingStart;
        fragment.countdownButton.setSelected(fragment.pendingStart);
    }
}
