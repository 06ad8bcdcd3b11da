/*
 * Prepared listener for playWithProxy. It starts playback at once, caches the duration, and copies
 * video_width and video_height from the media information map into VideoPlayer. It does not notify
 * PlayerListener.
 */
package com.media.editor.material.helper;

import com.qihoo.videocloud.IQHVCPlayer;

import java.util.Map;

class PreparedDurationListener implements IQHVCPlayer.OnPreparedListener {
    final VideoPlayer player;

    PreparedDurationListener(VideoPlayer playerHelper) {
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
    }
}
