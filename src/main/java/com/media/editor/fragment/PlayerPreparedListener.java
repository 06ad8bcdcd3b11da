package com.media.editor.fragment;

import com.qihoo.videocloud.IQHVCPlayer;

/**
 * Starts the preview once the asynchronous prepare begun in PublishingFragment.preparePlayer has
 * finished.
 */
class PlayerPreparedListener implements IQHVCPlayer.OnPreparedListener {

    final PublishingFragment fragment;

    PlayerPreparedListener(PublishingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPrepared() {
        fragment.player.start();
    }
}
