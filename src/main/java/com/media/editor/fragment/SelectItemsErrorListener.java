package com.media.editor.fragment;

import android.view.View;

import com.media.editor.player.PlayerReleaseHelper;
import com.qihoo.videocloud.IQHVCPlayer;

import common.logger.Logger2;

/**
 * A preview that cannot play is released and its view hidden.
 */
class SelectItemsErrorListener implements IQHVCPlayer.OnErrorListener {
    final Fragment_SelectItems owner;

    SelectItemsErrorListener(Fragment_SelectItems fragment) {
        this.owner = fragment;
    }

    @Override
    public boolean onError(int handle, int what, int extra) {
        Logger2.e("Fragment_SelectItems", "preview error handle=" + handle + " what=" + what);
        PlayerReleaseHelper.releaseWithTextureView(owner.player, owner.playView);
        owner.player = null;
        if (owner.playView != null) {
            owner.playView.setVisibility(View.GONE);
        }
        return true;
    }
}
