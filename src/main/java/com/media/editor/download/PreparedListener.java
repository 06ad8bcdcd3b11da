/*
 * Starts the fragment's player once it has finished preparing, which begins playback after play is
 * pressed.
 */
package com.media.editor.download;

import com.qihoo.videocloud.IQHVCPlayer;

class PreparedListener implements IQHVCPlayer.OnPreparedListener {
    final DownloadDisplayFragment fragment;

    PreparedListener(DownloadDisplayFragment f) {
        fragment = f;
    }

    @Override
    public void onPrepared() {
        fragment.player.start();
    }
}
