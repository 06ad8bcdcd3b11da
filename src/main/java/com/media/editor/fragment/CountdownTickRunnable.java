package com.media.editor.fragment;

import android.view.View;

import com.media.editor.R;

/**
 * One second of the 3-2-1 countdown before shooting (setCountdown(true) posts the first tick):
 * the number on the countdown page goes down each second; after 1 the page closes, the bars come
 * back and recording starts.
 */
class CountdownTickRunnable implements Runnable {
    final RecordFragment2 fragment;

    CountdownTickRunnable(RecordFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.getActivity() == null) {
            return;
        }
        fragment.countdownValue--;
        if (fragment.countdownValue == 2) {
            fragment.countDownIcon.setImageResource(R.drawable.record_2);
            fragment.mainHandler.postDelayed(this, 1000);
        } else if (fragment.countdownValue == 1) {
            fragment.countDownIcon.setImageResource(R.drawable.record_1);
            fragment.mainHandler.postDelayed(this, 1000);
        } else {
            fragment.countDownPage.setVisibility(View.GONE);
            fragment.topView.setVisibility(View.VISIBLE);
            fragment.bottomView.setVisibility(View.VISIBLE);
            fragment.onCountdownFinish();
        }
    }
}
