/*
 * Position handler that AutoPlayLooper attaches to its Player's position events. When a reported
 * position equals the looper's endIndex, it seeks to startIndex with playback resumed and logs the
 * result through SeekZeroCallback.
 */
package com.qihoo.qmev3.biz;

import android.util.Pair;

import com.qihoo.qmev3.deferred.Callback2;

class SeekCallback extends Callback2<Pair<Integer, Long>> {
    final AutoPlayLooper looper;

    SeekCallback(AutoPlayLooper looper) {
        this.looper = looper;
    }

    @Override
    public void run(Pair<Integer, Long> status) {
        this.onPositionChanged(status);
    }

    public void onPositionChanged(Pair<Integer, Long> status) {
        Long position = status.second;
        if (position == looper.endIndex) {
            looper.player.seek(looper.startIndex, true).done(new SeekZeroCallback(this));
        }
    }

}
