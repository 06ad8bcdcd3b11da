/*
 * Completion listener for VideoPlayer.play. It stops the underlying player when autoStop is set,
 * which is the default, then forwards the handle to the PlayerListener if one exists.
 */
package com.media.editor.material.helper;

import com.qihoo.videocloud.IQHVCPlayer;

class CompletionHandler implements IQHVCPlayer.OnCompletionListener {
    final VideoPlayer player;

    CompletionHandler(VideoPlayer playerHelper) {
        player = playerHelper;
    }

    @Override
    public void onCompletion(int handle) {
        if (player.autoStop) {
            player.player.stop();
        }

        if (player.listener != null) {
            player.listener.onCompletion(handle);
        }
    }
}
