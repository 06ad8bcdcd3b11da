/*
 * Info listener for VideoPlayer.play. On code 2010 it calls render_proc(1, 0) on the view, but
 * only when the view and player exist and playback is not paused. On code 2014 it pauses the
 * view's surface.
 */
package com.media.editor.material.helper;

import com.qihoo.videocloud.IQHVCPlayer;

class PlayerInfoListener implements IQHVCPlayer.OnInfoListener {
    final VideoPlayer player;

    PlayerInfoListener(VideoPlayer playerHelper) {
        player = playerHelper;
    }

    @Override
    public void onInfo(int handle, int what, int extra) {
        if (what == 2010) {
            if (!(player.view == null || player.player == null || player.player.isPaused())) {
                player.view.render_proc(1, 0);
            }

        } else if (what == 2014 && player.view != null) {
            player.view.pauseSurface();
        }
    }
}
