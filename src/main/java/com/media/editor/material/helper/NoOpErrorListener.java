/*
 * Error listener installed by VideoPlayer.play. It ignores handle, what and extra, always returns
 * false and never touches the player.
 */
package com.media.editor.material.helper;

import com.qihoo.videocloud.IQHVCPlayer;

class NoOpErrorListener implements IQHVCPlayer.OnErrorListener {
    final VideoPlayer player;

    NoOpErrorListener(VideoPlayer playerHelper) {
        player = playerHelper;
    }

    @Override
    public boolean onError(int handle, int what, int extra) {
        return false;
    }
}
