package com.media.editor.material.audio.record;

import android.media.MediaRecorder;

import com.media.editor.util.ToastUtils;

/**
 * The AMR recorder reached the time left on the video: the take ends there.
 */
class MaxDurationInfoListener implements MediaRecorder.OnInfoListener {
    final RecordFragment fragment;

    MaxDurationInfoListener(RecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onInfo(MediaRecorder mr, int what, int extra) {
        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
            ToastUtils.showLongToast(RecordFragment.MAX_DURATION_HINT);
            fragment.stopMediaRecorder();
        }
    }
}
