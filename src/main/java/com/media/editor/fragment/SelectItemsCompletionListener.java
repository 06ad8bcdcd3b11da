package com.media.editor.fragment;

import com.qihoo.videocloud.IQHVCPlayer;

/**
 * The preview loops: at the end it starts again from the beginning.
 */
class SelectItemsCompletionListener implements IQHVCPlayer.OnCompletionListener {
    final Fragment_SelectItems owner;

    SelectItemsCompletionListener(Fragment_SelectItems fragment) {
        this.owner = fragment;
    }

    @Override
    public void onCompletion(int handle) {
        if (owner.player != null) {
            owner.player.seekTo(0);
            owner.player.start();
        }
    }
}
