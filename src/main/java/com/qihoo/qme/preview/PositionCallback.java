/*
 * Adapts Callback2 events to the binder. run casts the payload to a Pair, and onPosition ignores
 * it, reading the player's position directly.
 */
package com.qihoo.qme.preview;

import android.util.Pair;

import com.qihoo.qmev3.deferred.Callback2;

class PositionCallback extends Callback2 {
    final PlayerViewBinder binder;

    PositionCallback(PlayerViewBinder binder) {
        this.binder = binder;
    }

    @Override
    public void run(Object o) {
        // A payload that is not a Pair throws ClassCastException here.
        onPosition((Pair<Integer, Long>)o);
    }

    public void onPosition(Pair<Integer, Long> arg) {
        if (binder.player.isPlaying()) {
            // The position is read from the player and narrowed to int, and only while playing.
            int pos = (int)binder.player.getPosition();
            binder.updatePosition(binder.player, pos);
        }
    }
}
