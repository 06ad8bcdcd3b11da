package com.media.editor.vip;

import java.util.TimerTask;

/**
 * Each tick (every 10 ms while the feature list auto-scrolls) posts message 1 to the scroll
 * handler, which moves the list by 1px on the main thread.
 */
class TimerTickTask extends TimerTask {
    final VipFragment vipFragment;

    TimerTickTask(VipFragment vipFragment) {
        this.vipFragment = vipFragment;
    }

    @Override
    public void run() {
        vipFragment.scrollHandler.sendEmptyMessage(1);
    }
}
