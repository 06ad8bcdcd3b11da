/*
 * Forwards each progress update from the player, with its handle, total and progress, to the
 * PlayerListener when one is set. Without a listener the update is dropped.
 */
package com.media.editor.material.helper;

import com.qihoo.videocloud.IQHVCPlayer;

class ProgressChangeListener implements IQHVCPlayer.onProgressChangeListener {
    final VideoPlayer player;

    ProgressChangeListener(VideoPlayer playerHelper) {
        player = playerHelper;
    }

    @Override
    public void onProgressChange(int handle, int total, int progress) {
        if (player.listener != null) {
            player.listener.onProgressChange(handle, total, progress);
        }
    }
}
