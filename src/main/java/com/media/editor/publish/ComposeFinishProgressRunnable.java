/*
 * Main-thread task posted when composing completes; it fills both progress bars and the label to
 * 100 and shows the total compose time.
 */
package com.media.editor.publish;

import com.media.editor.R;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.TimeFormatUtils;

import common.logger.Logger2;

/**
 * 目的：合成完成，更新进度为 100%
 */
class ComposeFinishProgressRunnable implements Runnable {
    private final ComposeCallback owner;

    ComposeFinishProgressRunnable(ComposeCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.fragment.composeProgressText.setText(ResourceUtil.getString(R.string.progress_100));
        owner.fragment.composeProgressBar.setProgress(100);
        // Elapsed time is wall-clock milliseconds since startTime, so startTime must be set when
        // composing begins.
        long duration = System.currentTimeMillis() - owner.fragment.startTime;
        String usedTime = TimeFormatUtils.formatClockHms(duration);
        owner.fragment.elapsedTimeText.setText(ResourceUtil.getString(R.string.time_used) + usedTime);
        Logger2.debug("ComposeCompleted", "生成视频所使用时间: " + usedTime);
        owner.fragment.rectProgressBar.setProgress(100);
    }
}
