package com.media.editor.fragment;

import com.qihoo.videocloud.IQHVCPlayer;

/**
 * The preview video starts as soon as it is prepared.
 */
class SelectItemsPreparedListener implements IQHVCPlayer.OnPreparedListener {
    final Fragment_SelectItems owner;

    SelectItemsPreparedListener(Fragment_SelectItems fragment) {
        this.owner = fragment;
    }

    @Override
    public void onPrepared() {
        if (owner.player != null) {
            owner.player.start();
        }
    }
}
