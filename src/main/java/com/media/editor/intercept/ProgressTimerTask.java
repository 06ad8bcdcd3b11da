/*
 * Timer task started every 100 by startProgressTimer. While the player reports playing, it adds
 * 100 to playPosition and posts message 0 to update the seek bar on the handler's thread.
 */
package com.media.editor.intercept;

import java.util.TimerTask;

class ProgressTimerTask extends TimerTask {

    final InterceptFragment fragment;

    ProgressTimerTask(InterceptFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            if (fragment.player != null && fragment.player.isPlaying()) {
                fragment.playPosition += 100;
                fragment.handler.sendEmptyMessage(0);
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }
}
