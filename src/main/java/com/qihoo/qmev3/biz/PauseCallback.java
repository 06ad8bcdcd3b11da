/*
 * Completion handler for AutoPlayLooper.pause: run passes the delivered status to onPaused, which
 * only writes a debug log.
 */
package com.qihoo.qmev3.biz;

import android.util.Log;

import com.qihoo.qmev3.deferred.Callback2;

class PauseCallback extends Callback2<Integer> {
    final AutoPlayLooper looper;

    PauseCallback(AutoPlayLooper looper) {
        this.looper = looper;
    }

    @Override
    public void run(Integer status) {
        this.onPaused(status);
    }

    public void onPaused(Integer status) {
        Log.d(AutoPlayLooper.LOG_TAG, "pause ok");
    }
}
