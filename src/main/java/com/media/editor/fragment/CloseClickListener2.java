package com.media.editor.fragment;

import android.view.View;

/**
 * The close button of the segment recorder: a running segment is stopped first; otherwise the page closes.
 */
class CloseClickListener2 implements View.OnClickListener {
    final RecordFragment3 fragment;

    CloseClickListener2(RecordFragment3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.recording) {
            fragment.toggleRecording();
            return;
        }
        FragmentNavigator2.remove(fragment);
    }
}
