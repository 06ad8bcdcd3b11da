/*
 * Bridges a PlayerBody's statusResult to its queue logic: run passes each delivered event status
 * to onStatusChanged, which calls body.process with it.
 */
package com.qihoo.qmev3.biz;

import com.qihoo.qmev3.deferred.Callback2;

class StatusCallback extends Callback2<Integer> {
    final Player.PlayerBody body;

    StatusCallback(Player.PlayerBody body) {
        this.body = body;
    }

    @Override
    public void run(Integer eventIndex) {
        this.onStatusChanged(eventIndex);
    }

    public void onStatusChanged(Integer eventIndex) {
        body.process(eventIndex);
    }
}
