/*
 * Reacts to two player info codes. 2010 makes the texture view render while a player exists and is
 * not paused, and 2014 pauses the surface; any other code is ignored.
 */
package com.media.editor.download;

import com.qihoo.videocloud.IQHVCPlayer;

class InfoListener implements IQHVCPlayer.OnInfoListener {
    final DownloadDisplayFragment fragment;

    InfoListener(DownloadDisplayFragment f) {
        fragment = f;
    }

    @Override
    public void onInfo(int handle, int what, int extra) {
        if (what == 2010) {
            if (fragment.textureView != null && fragment.player != null && !fragment.player.isPaused()) {
                fragment.textureView.render_proc(1L, 0L);
            }
        } else if (what == 2014) {
            if (fragment.textureView != null) {
                fragment.textureView.pauseSurface();
            }
        }
    }
}
