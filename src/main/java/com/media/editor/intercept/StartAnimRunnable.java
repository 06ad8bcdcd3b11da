/*
 * Runs after the player is prepared: it calls initPlayAnim with true, the opposite of the reset
 * path, and then starts the fragment's progress timer.
 */
package com.media.editor.intercept;

import com.media.editor.video.PlayerLayoutControler;

class StartAnimRunnable implements Runnable {
    final PlayerPreparedListener owner;

    StartAnimRunnable(PlayerPreparedListener playerPreparedListener) {
        this.owner = playerPreparedListener;
    }

    @Override
    public void run() {
        PlayerLayoutControler.getInstance().initPlayAnim(true, this.owner.owner.playIcon, this.owner.owner.pauseIcon);
        this.owner.owner.startProgressTimer();
    }
}
