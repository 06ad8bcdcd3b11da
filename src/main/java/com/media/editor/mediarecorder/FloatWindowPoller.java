/*
 * Polls the recording time every 100 ms on the fragment's uiHandler and shows it, rescheduling
 * itself only while MediaRecorderConfig reports a recording; otherwise it cancels any pending run
 * and stops.
 */
package com.media.editor.mediarecorder;

class FloatWindowPoller implements Runnable {
    final MediaRecordFragment fragment;

    FloatWindowPoller(MediaRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (MediaRecorderConfig.isRecording()) {
            fragment.updateRecordingTime(FloatWindowService.getRecordingTime());
            fragment.uiHandler.postDelayed(fragment.pollRunnable, 100);
            return;
        }
        fragment.uiHandler.removeCallbacks(fragment.pollRunnable);
    }
}
