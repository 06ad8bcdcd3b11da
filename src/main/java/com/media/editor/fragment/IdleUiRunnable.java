package com.media.editor.fragment;

import android.view.View;

import com.qihoo.recorder.business.Segment;

import java.util.List;

/**
 * Second half of the idle look: the preview, finish and delete buttons show once segments exist.
 */
class IdleUiRunnable implements Runnable {
    final RecordFragment3 fragment;

    IdleUiRunnable(RecordFragment3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.getView() == null) {
            return;
        }
        List<Segment> segments = fragment.effectView.getQHRecoderV2().getSegments();
        int visibility = segments != null && !segments.isEmpty() ? View.VISIBLE : View.GONE;
        fragment.previewBtn.setVisibility(visibility);
        fragment.finishBtn.setVisibility(visibility);
        fragment.deleteBtn.setVisibility(visibility);
    }
}
