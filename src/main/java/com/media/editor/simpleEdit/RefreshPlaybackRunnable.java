/*
 * After the joined clip is rebuilt, this may open the watermark guide once, then reloads the
 * player's duration and time label and restores the play or pause state.
 */
package com.media.editor.simpleEdit;

import com.media.editor.fragment.WatermarkFragment;
import com.media.editor.util.PreferenceUtil;
import com.media.editor.util.TimeFormatUtils;
import com.media.editor.video.PlayerLayoutControler;

class RefreshPlaybackRunnable implements Runnable {
    final Fragment_MultiJoint fragment;

    RefreshPlaybackRunnable(Fragment_MultiJoint fragment_MultiJoint) {
        this.fragment = fragment_MultiJoint;
    }

    @Override
    public void run() {
        boolean showGuide = true;
        long longValue = ((Long) PreferenceUtil.getParam(this.fragment.getContext(), "KEY_ACTIVITY_WATERMARK", Long.valueOf(0L))).longValue();
        // Whole days since the stored time, truncated; for example, 15 days and 23 hours counts as
        // 15, so the guide stays hidden, while 16 days shows it.
        int days = (int) ((((System.currentTimeMillis() - longValue) / 1000) / 60) / 60 / 24);
        // The guide shows when it was never stored, is older than 15 days or lies in the future.
        if (!(longValue == 0 || 15 - days < 0 || days < 0)) {
            showGuide = false;
        }
        // isFirstLoad limits the guide to one showing per fragment load, even when the date check
        // passes.
        if (showGuide && this.fragment.isFirstLoad) {
            WatermarkFragment.start(this.fragment.getActivity(), new String[0]);
            this.fragment.isFirstLoad = false;
        }
        try {
            this.fragment.releaseEngine();
            // The controller is fetched lazily and kept on the fragment for later runs.
            if (this.fragment.playerController == null) {
                this.fragment.playerController = PlayerLayoutControler.getInstanceSimple();
            }
            this.fragment.totalDuration = this.fragment.playerController.getDuration();
            this.fragment.playerController.setRightTime((int) this.fragment.totalDuration);
            this.fragment.rightTimeView.setText(TimeFormatUtils.formatHmsMillis(Long.valueOf(this.fragment.totalDuration)));
            // The preview frame count restarts at 0 for the new clip.
            this.fragment.previewFrameCount = 0;
            // The fragment's playing flag decides whether playback resumes or stays paused; any
            // exception in these steps is printed and the rest of them are skipped.
            if (this.fragment.playing) {
                this.fragment.playerController.dealStartPlay();
            } else {
                this.fragment.playerController.dealStartPause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
