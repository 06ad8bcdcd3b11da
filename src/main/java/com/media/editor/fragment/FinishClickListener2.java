package com.media.editor.fragment;

import android.view.View;

/**
 * Finish button of the segment recorder: the segments are merged; the merge result closes the page (stopRequested).
 */
class FinishClickListener2 implements View.OnClickListener {
    final RecordFragment3 fragment;

    FinishClickListener2(RecordFragment3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.recording) {
            fragment.toggleRecording();
        }
        fragment.stopRecordingSoon();
    }
}
