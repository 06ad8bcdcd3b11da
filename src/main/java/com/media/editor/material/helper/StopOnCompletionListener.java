/*
 * playWithProxy registers this completion listener last. It stops the underlying player without
 * checking autoStop and without notifying PlayerListener.
 */
package com.media.editor.material.helper;

import com.qihoo.videocloud.IQHVCPlayer;

class StopOnCompletionListener implements IQHVCPlayer.OnCompletionListener {
    final VideoPlayer player;

    StopOnCompletionListener(VideoPlayer playerHelper) {
        player = playerHelper;
    }

    @Override
    public void onCompletion(int handle) {
        player.player.stop();
    }
}
