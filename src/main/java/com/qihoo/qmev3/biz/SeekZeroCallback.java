/*
 * Completion handler for the seek that SeekCallback issues: run passes the status to
 * onSeekedToStart, which only writes a debug log.
 */
package com.qihoo.qmev3.biz;

import android.util.Log;

import com.qihoo.qmev3.deferred.Callback2;

class SeekZeroCallback extends Callback2<Integer> {
    final SeekCallback parent;

    SeekZeroCallback(SeekCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run(Integer integer) {
        this.onSeekedToStart(integer);
    }

    public void onSeekedToStart(Integer status) {
        Log.d(AutoPlayLooper.LOG_TAG, "seek to 0");
    }

}
