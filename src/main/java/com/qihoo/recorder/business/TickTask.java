/*
 * Timer task that calls the ticker's current callback on each run and skips the call once stop has
 * cleared it.
 */
package com.qihoo.recorder.business;

import java.util.TimerTask;

class TickTask extends TimerTask {

    final FrameTicker ticker;

    TickTask(FrameTicker ticker) {
        this.ticker = ticker;
    }

    @Override
    public void run() {
        if (ticker.callback != null) {
            ticker.callback.onTick();
        }
    }
}
