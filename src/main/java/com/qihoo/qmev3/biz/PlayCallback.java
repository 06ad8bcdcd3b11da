/*
 * Completion handler for AutoPlayLooper.play: run hands the status to onPlayed, which only writes
 * a debug log; the stored looper is not read.
 */
package com.qihoo.qmev3.biz;

import android.util.Log;

import com.qihoo.qmev3.deferred.Callback2;

class PlayCallback extends Callback2<Integer> {
    final AutoPlayLooper looper;

    PlayCallback(AutoPlayLooper looper) {
        this.looper = looper;
    }

    @Override
    public void run(Integer status) {
        this.onPlayed(status);
    }

    public void onPlayed(Integer status) {
        Log.d(AutoPlayLooper.LOG_TAG, "play ok");
    }
}
