/*
 * Error callback that ignores the handle and error codes and returns false for every error the
 * player reports.
 */
package com.media.editor.player;

import com.qihoo.videocloud.IQHVCPlayer;

class PlayerErrorListener implements IQHVCPlayer.OnErrorListener {
    final PlayerActivity activity;

    PlayerErrorListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onError(int handle, int what, int extra) {
        return false;
    }
}
