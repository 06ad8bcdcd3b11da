/*
 * Starts playback once the player is prepared, then schedules the play animation and progress
 * timer.
 */
package com.media.editor.intercept;

import com.qihoo.videocloud.IQHVCPlayer;

class PlayerPreparedListener implements IQHVCPlayer.OnPreparedListener {
    final InterceptFragment owner;

    PlayerPreparedListener(InterceptFragment interceptFragment) {
        this.owner = interceptFragment;
    }

    @Override
    public void onPrepared() {
        if (this.owner.player != null) {
            this.owner.player.start();
        }
        // A zero delay still defers StartAnimRunnable until this callback has returned and the
        // handler runs it.
        this.owner.handler.postDelayed(new StartAnimRunnable(this), 0);
    }
}
