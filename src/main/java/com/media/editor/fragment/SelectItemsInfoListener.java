package com.media.editor.fragment;

import com.qihoo.videocloud.IQHVCPlayer;

import common.logger.Logger2;

/**
 * Player info events of the preview are only logged.
 */
class SelectItemsInfoListener implements IQHVCPlayer.OnInfoListener {
    final Fragment_SelectItems owner;

    SelectItemsInfoListener(Fragment_SelectItems fragment) {
        this.owner = fragment;
    }

    @Override
    public void onInfo(int handle, int what, int extra) {
        Logger2.debug("Fragment_SelectItems", "preview info handle=" + handle + " what=" + what);
    }
}
