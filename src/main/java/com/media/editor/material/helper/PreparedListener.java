/*
 * Prepared listener for VideoPlayer.play. It starts playback and caches the duration and video
 * size in VideoPlayer before calling PlayerListener.onPrepared, so those fields are already set
 * when the listener runs.
 */
package com.media.editor.material.helper;

import com.qihoo.videocloud.IQHVCPlayer;

import java.util.Map;

class PreparedListener implements IQHVCPlayer.OnPreparedListener {
    final VideoPlayer player;

    PreparedListener(VideoPlayer playerHelper) {
        player = playerHelper;
    }

    @Override
    public void onPrepared() {
        player.player.start();
        player.duration = player.player.getDuration();

        Map<String, Object> infos = player.player.getMediaInformation();
        if (infos != null) {
            player.videoWidth = (Integer) infos.get("video_width");
            player.videoHeight = (Integer) infos.get("video_height");
        }
        if (player.listener != null) {
            player.listener.onPrepared();
        }
    }
}
