/*
 * When playback ends, rewinds to the start and releases the player with its texture view. It then
 * posts ResetViewsRunnable to the fragment's main-thread handler to bring back the cover and play
 * button.
 */
package com.media.editor.download;

import com.media.editor.player.PlayerReleaseHelper;
import com.qihoo.videocloud.IQHVCPlayer;

class CompletionListener implements IQHVCPlayer.OnCompletionListener {
    final DownloadDisplayFragment fragment;

    CompletionListener(DownloadDisplayFragment f) {
        fragment = f;
    }

    @Override
    public void onCompletion(int handle) {
        fragment.player.seekTo(0);
        PlayerReleaseHelper.releaseWithTextureView(fragment.player, fragment.textureView);
        fragment.handler.post(new ResetViewsRunnable(this));
    }
}
