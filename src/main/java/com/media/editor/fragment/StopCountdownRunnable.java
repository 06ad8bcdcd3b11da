package com.media.editor.fragment;

import android.view.View;

/**
 * Runs 1 s after voice transfer has started with a take: the countdown page that led to the take
 * closes.
 */
class StopCountdownRunnable implements Runnable {
    final RecordFragment2 fragment;

    StopCountdownRunnable(RecordFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.countDownPage != null) {
            fragment.countDownPage.setVisibility(View.GONE);
        }
        fragment.countdownFinished = false;
    }
}
