/*
 * Main-thread task that shows one compose progress tick: it reveals the colour cover and updates
 * the label, the linear bar, the rect bar and the elapsed-time text.
 */
package com.media.editor.publish;

import android.util.Log;
import android.view.View;

import com.media.editor.R;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.TimeFormatUtils;

/**
 * 目的：更新合成进度和显示
 */
class ProgressUpdateRunnable implements Runnable {
    private final int progress;
    private final ComposeCallback owner;

    ProgressUpdateRunnable(ComposeCallback owner, int progress) {
        this.owner = owner;
        this.progress = progress;
    }

    @Override
    public void run() {
        if (owner.fragment.colorCoverView.getVisibility() != View.VISIBLE) {
            owner.fragment.colorCoverView.setVisibility(View.VISIBLE);
        }
        // Shown progress is capped at 99, so only the completion task shows 100; e.g. 150 shows
        // 99%, and -5 shows the text 0 with no percent sign and a bar at 0.
        int progressInt = Math.min(99, progress);
        String progressText = progressInt < 0 ? "0" : progressInt + "%";
        owner.fragment.composeProgressText.setText(ResourceUtil.getString(R.string.progress) + " " + progressText);
        owner.fragment.composeProgressBar.setProgress(progressInt < 0 ? 0 : progressInt);
        String usedTime = TimeFormatUtils.formatClockHms(System.currentTimeMillis() - owner.fragment.startTime);
        owner.fragment.elapsedTimeText.setText(ResourceUtil.getString(R.string.time_used) + usedTime);
        // The rect bar is reset when the raw progress is below its current value, so it can draw a
        // lower value than before.
        if (owner.fragment.rectProgressBar.getProgress() > progress) {
            owner.fragment.rectProgressBar.reset();
        }
        owner.fragment.rectProgressBar.setProgress(progressInt < 0 ? 0 : progressInt);
        Log.d("mtest", "progress :" + progress);

    }

}
