/*
 * Runs on the UI thread right after an export finishes: it restores the screen orientation, sets
 * the text and both progress bars to 100, and shows the elapsed time.
 */
package com.media.editor.publish;

import com.media.editor.R;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ScreenUtil;
import com.media.editor.util.TimeFormatUtils;

class ComposeCompleteUiRunnable implements Runnable {
    final ComposeListener outer;

    ComposeCompleteUiRunnable(ComposeListener outer) { this.outer = outer; }

    @Override
    public void run() {
        //恢复横竖屏
        ScreenUtil.restoreOrientation(outer.owner.getActivity());

        //更新进度显示
        outer.owner.composeProgressText.setText(ResourceUtil.getString(R.string.progress_100));
        outer.owner.composeProgressBar.setProgress(100);
        // Elapsed time is measured from owner.startTime, so for a start 75000 ms ago the formatter
        // receives 75000.
        outer.owner.elapsedTimeText.setText(ResourceUtil.getString(R.string.time_used)
                + TimeFormatUtils.formatClockHms(System.currentTimeMillis() - outer.owner.startTime));

        outer.owner.rectProgressBar.setProgress(100);
    }
}
