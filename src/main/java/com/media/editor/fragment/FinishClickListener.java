/*
 * Handles the finish button on the separate preview page by calling stopRecording(), which pauses
 * playback and queues the segment.
 */
package com.media.editor.fragment;

import android.view.View;

class FinishClickListener implements View.OnClickListener {

    final SeparatePreviewFragment fragment;

    FinishClickListener(SeparatePreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.stopRecording();
    }
}
