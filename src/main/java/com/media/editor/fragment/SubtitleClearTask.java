package com.media.editor.fragment;

import android.view.View;

/**
 * The chosen subtitle style was cleared: its frame leaves the preview and the subtitle line is
 * emptied.
 */
class SubtitleClearTask implements Runnable {
    final RecordFragment2 fragment;

    SubtitleClearTask(RecordFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.stopSubtitleEffect();
        fragment.subtitleView.reset();
        fragment.subtitleView.setVisibility(View.INVISIBLE);
    }
}
