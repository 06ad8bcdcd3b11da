/*
 * Starts playback once the player reports that preparation has finished, so the video begins
 * playing without a tap.
 */
package com.media.editor.player;

import com.qihoo.videocloud.IQHVCPlayer;

class OnPreparedStarter implements IQHVCPlayer.OnPreparedListener {
    final PlayerActivity activity;

    OnPreparedStarter(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared() {
        activity.player.start();
    }
}
