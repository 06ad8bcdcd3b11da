package com.media.editor.fragment;

import android.view.View;

import com.media.editor.R;

/**
 * One second of the 3-2-1 countdown before a segment (toggleCountdown(true) posts the first tick); after 1 the page closes and the segment starts.
 */
class CountdownTickRunnable2 implements Runnable {
    final RecordFragment3 fragment;

    CountdownTickRunnable2(RecordFragment3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.getActivity() == null) {
            return;
        }
        fragment.countdownSeconds--;
        if (fragment.countdownSeconds == 2) {
            fragment.countDownIcon.setImageResource(R.drawable.record_2);
            fragment.delayHandler.postDelayed(this, 1000);
        } else if (fragment.countdownSeconds == 1) {
            fragment.countDownIcon.setImageResource(R.drawable.record_1);
            fragment.delayHandler.postDelayed(this, 1000);
        } else {
            fragment.countDownPage.setVisibility(View.GONE);
            fragment.topView.setVisibility(View.VISIBLE);
            fragment.toggleRecording();
        }
    }
}
