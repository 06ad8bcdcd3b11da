/*
 * Registered by PipEditActions.onKeyFrame on the sticker slide view; a key-frame click there
 * resets the host's key-frame navigation state to no selection (-1).
 */
package com.media.editor.fragment;

import android.util.Log;

import com.media.editor.view.frameslide.NewStickerSlideView;

class StickerSlideResetListener implements NewStickerSlideView.KeyFrameClickListener {
    final PipEditActions owner;

    StickerSlideResetListener(PipEditActions owner) {
        this.owner = owner;
    }

    @Override
    public void onKeyFrameClick() {
        Log.d("ssssss", "reset: ");
        owner.host.updateKeyFrameNavState(-1L);
    }
}
