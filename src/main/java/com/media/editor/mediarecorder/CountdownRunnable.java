/*
 * Runs one tick of the three-second recording countdown on the fragment's countdownHandler, once
 * per second. Each tick lowers countdownSeconds, swaps the digit image and replays the tick
 * animation. When the count runs out, it switches the fragment to recording, calls
 * startRecordFloat on MainActivity and hands over to the time poller.
 */
package com.media.editor.mediarecorder;

import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.media.editor.MainActivity;
import com.media.editor.R;

class CountdownRunnable implements Runnable {
    final MediaRecordFragment fragment;

    CountdownRunnable(MediaRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The count starts from 3, so the first tick, one second after startCountdown, yields 2.
        // The third tick yields 0 and takes the final branch.
        fragment.countdownSeconds--;
        if (fragment.countdownSeconds == 2) {
            try {
                fragment.countdownImage.setImageResource(R.drawable.record_2);
                fragment.animateCountdownTick(fragment.countdownImage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (fragment.countdownSeconds == 1) {
            try {
                fragment.countdownImage.setImageResource(R.drawable.record_1);
                fragment.animateCountdownTick(fragment.countdownImage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Any value other than 2 or 1 ends the countdown. countdownSeconds is left at 0 here
            // and is set back to 3 by the stop, resume and pause paths.
            try {
                fragment.countdownImage.setVisibility(View.GONE);
                fragment.recordState = MediaRecordFragment.STATE_RECORDING;
                fragment.stopButton.setVisibility(View.VISIBLE);
                RecorderNotificationManager.getInstance().updateRecordingState(fragment.getActivity(), true);
                FragmentActivity activeAty = fragment.getActivity();
                if (activeAty instanceof MainActivity) {
                    ((MainActivity) activeAty).startRecordFloat();
                }
                // The poller begins half a second after recording starts and reschedules itself
                // while MediaRecorderConfig reports a recording.
                fragment.uiHandler.postDelayed(fragment.pollRunnable, 500);
                fragment.countdownHandler.removeCallbacks(fragment.countdownTickRunnable);
                return;
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("FragmentMediaRecordMain", e.getMessage());
                return;
            }
        }
        // Only the two digit branches reach this line, so the chain stops itself after the final
        // branch returns.
        fragment.countdownHandler.postDelayed(fragment.countdownTickRunnable, 1000);
    }
}
