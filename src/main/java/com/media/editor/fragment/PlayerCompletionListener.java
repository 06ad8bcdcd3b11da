package com.media.editor.fragment;

import com.qihoo.videocloud.IQHVCPlayer;

/**
 * Loops the publishing preview. On completion the player seeks back to 0 and starts again, so the
 * video repeats until PublishingFragment releases the player.
 */
class PlayerCompletionListener implements IQHVCPlayer.OnCompletionListener {

    final PublishingFragment fragment;

    PlayerCompletionListener(PublishingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompletion(int handle) {
        fragment.player.seekTo(0);
        fragment.player.start();
    }
}
