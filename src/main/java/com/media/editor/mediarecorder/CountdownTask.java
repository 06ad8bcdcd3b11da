/*
 * Runs one tick of the recording countdown: it lowers the activity's shared counter, shows the 3,
 * 2 or 1 image with its animation, and re-posts countdownRunnable one second later. Any other
 * value ends the countdown: it updates the notification, hides the countdown, starts
 * FloatWindowService with the size and bit extras, and finishes the activity.
 */
package com.media.editor.mediarecorder;

import android.content.Intent;
import android.view.View;

import com.engine.logger.FileUriUtils;
import com.media.editor.MediaApplication;
import com.media.editor.R;

class CountdownTask implements Runnable {

    final MediaRecordScreenActivity activity;

    CountdownTask(MediaRecordScreenActivity activity) {
        this.activity = activity;
    }

    public void run() {
        // The decrement happens first, so a counter of 4 shows 3 on the first tick.
        --this.activity.countdown;
        if (this.activity.countdown == 3) {
            this.activity.countdownImage.setImageResource(R.drawable.record_3);
            this.activity.playCountdownAnimation(this.activity.countdownImage);
        } else if (this.activity.countdown == 2) {
            this.activity.countdownImage.setImageResource(R.drawable.record_2);
            this.activity.playCountdownAnimation(this.activity.countdownImage);
        } else if (this.activity.countdown == 1) {
            this.activity.countdownImage.setImageResource(R.drawable.record_1);
            this.activity.playCountdownAnimation(this.activity.countdownImage);
        } else {
            RecorderNotificationManager.getInstance().updateRecordingState(this.activity, true);
            this.activity.countdownLayout.setVisibility(View.GONE);
            // Drops any pending tick, and the return below skips the re-post, so no further run
            // follows the finish.
            this.activity.handler.removeCallbacks(this.activity.countdownRunnable);

            int shortSize;
            int longSize;
            // When isRecordOri is true, index 0 of getRecorderSize becomes the width extra and
            // index 1 the height; otherwise the two are swapped.
            if (MediaRecorderConfig.isRecordOri()) {
                shortSize = MediaRecorderConfig.getRecorderSize(MediaApplication.getAppContext())[0];
                longSize = MediaRecorderConfig.getRecorderSize(MediaApplication.getAppContext())[1];
            } else {
                shortSize = MediaRecorderConfig.getRecorderSize(MediaApplication.getAppContext())[1];
                longSize = MediaRecorderConfig.getRecorderSize(MediaApplication.getAppContext())[0];
            }

            int bit = MediaRecorderConfig.getRecorderBit2(activity);
            Intent intent = new Intent(this.activity, FloatWindowService.class)
                    .putExtra("startOrStop", "start")
                    .putExtra("width", shortSize)
                    .putExtra("height", longSize)
                    .putExtra("bit", bit);
            FileUriUtils.startService(MediaApplication.getAppContext(), intent);
            // Reset to 4 so a later countdown again shows 3 first.
            this.activity.countdown = 4;
            this.activity.finish();
            return;
        }

        // Reached only after the counter lands on 3, 2 or 1.
        this.activity.handler.postDelayed(this.activity.countdownRunnable, 1000L);
    }
}
