/*
 * Applies one export progress value on the UI thread. It shows the color cover and hides the
 * credit tip. It then writes the clamped value to the text, the progress bar, the elapsed time and
 * the rectangular progress bar.
 */
package com.media.editor.publish;

import android.util.Log;
import android.view.View;

import com.media.editor.R;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.TimeFormatUtils;

class ProgressUpdateRunnable2 implements Runnable {
    final ComposeListener outer;

    final int progress;

    ProgressUpdateRunnable2(ComposeListener outer, int progress) {
        this.outer = outer;
        this.progress = progress;
    }

    @Override
    public void run() {
        if (outer.owner.colorCoverView.getVisibility() != View.VISIBLE) {
            outer.owner.colorCoverView.setVisibility(View.VISIBLE);
        }

        if (outer.owner.creditTipLayout != null) {
            if (outer.owner.creditTipLayout.getVisibility() == View.VISIBLE) {
                outer.owner.creditTipLayout.setVisibility(View.GONE);
            }
        }

        // Progress is capped at 99, so 100 appears only from the completion runnable; 120 shows
        // 99%, and a negative value shows "0" with no percent sign and sets both bars to 0.
        int progressInt = Math.min(99, progress);
        String progressStr = progressInt + "%";
        if ( progressInt < 0 ) {
            progressStr = "0";
        }
        outer.owner.composeProgressText.setText(ResourceUtil.getString(R.string.progress)+" "+progressStr);
        if (progressInt < 0) {
            progressInt = 0;
        }
        outer.owner.composeProgressBar.setProgress(progressInt);
        outer.owner.elapsedTimeText.setText(ResourceUtil.getString(R.string.time_used)
                +TimeFormatUtils.formatClockHms(System.currentTimeMillis() - outer.owner.startTime));

        // The raw progress is compared here, so a value below the bar's current one resets the bar
        // before it is set.
        if (outer.owner.rectProgressBar.getProgress() > progress) {
            outer.owner.rectProgressBar.reset();
        }
        if (progressInt < 0) {
            progressInt = 0;
        }
        outer.owner.rectProgressBar.setProgress(progressInt);

        Log.d("mtest2", "progress :" + progress);
    }
}
