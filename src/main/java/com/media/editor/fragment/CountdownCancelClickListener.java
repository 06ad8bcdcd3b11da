package com.media.editor.fragment;

import android.view.View;

/**
 * Tap on the countdown page: the countdown stops and the shooting bars come back; nothing is
 * recorded.
 */
class CountdownCancelClickListener implements View.OnClickListener {
    final RecordFragment2 fragment;

    CountdownCancelClickListener(RecordFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.setCountdown(false);
    }
}
