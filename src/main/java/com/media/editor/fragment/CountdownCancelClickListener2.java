package com.media.editor.fragment;

import android.view.View;

/**
 * Tap on the countdown page of the segment recorder: the countdown stops and nothing is recorded.
 */
class CountdownCancelClickListener2 implements View.OnClickListener {
    final RecordFragment3 fragment;

    CountdownCancelClickListener2(RecordFragment3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.toggleCountdown(false);
    }
}
