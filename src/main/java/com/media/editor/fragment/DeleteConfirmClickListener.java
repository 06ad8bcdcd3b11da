package com.media.editor.fragment;

import android.app.Dialog;
import android.view.View;

import com.qihoo.recorder.business.Segment;

import java.util.List;

/**
 * "Delete" in the delete-segment dialog: the last segment is dropped, and the record button's
 * marks and ring go back to the segments that remain.
 */
class DeleteConfirmClickListener implements View.OnClickListener {
    final RecordFragment3 fragment;
    final Dialog dialog;

    DeleteConfirmClickListener(RecordFragment3 fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        fragment.effectView.getQHRecoderV2().setPaused(true);
        List<Segment> segments = fragment.effectView.getQHRecoderV2().getSegments();
        long recorded = 0;
        if (segments != null) {
            for (Segment segment : segments) {
                recorded += segment.duration;
            }
        }
        fragment.recordComplete = false;
        fragment.recordBtn.setSegmentTimes(fragment.effectView.getQHRecoderV2().getSegmentIds());
        if (fragment.screenInfo != null && fragment.screenInfo.nDuration > 0) {
            fragment.recordBtn.setProgress((int) (recorded * 100 / fragment.screenInfo.nDuration));
        }
        fragment.showIdleUi();
    }
}
