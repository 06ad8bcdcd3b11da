package com.media.editor.fragment;

import android.view.View;

/**
 * The "3s" button of the segment recorder: switches the countdown before a segment on or off (canStart); the button shows the state as selected.
 */
class CountdownClickListener2 implements View.OnClickListener {
    final RecordFragment3 fragment;

    CountdownClickListener2(RecordFragment3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.canStart = !fragment.canStart;
        fragment.countdownBtn.setSelected(fragment.canStart);
    }
}
