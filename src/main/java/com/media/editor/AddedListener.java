package com.media.editor;

import androidx.fragment.app.Fragment;

import com.media.editor.fragment.StickerHost;

/**
 * Listener of MainActivity's StickerHost: a "pause the player" request goes to the page on top of
 * the stack when that page has a player to pause.
 */
class AddedListener implements StickerHost.AddResCallback {
    final MainActivity activity;

    AddedListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void pausePlayer() {
        Fragment top = activity.getTopFragment();
        if (top instanceof StickerHost.AddResCallback) {
            ((StickerHost.AddResCallback) top).pausePlayer();
        }
    }
}
