/*
 * Sticker callback bound to one name: each apply forwards that name, the view and the sticker to
 * the fragment's applyStickerByName, so the fragment decides what the name selects. Finishing does
 * nothing and the callback is always enabled.
 */
package com.media.editor.material.fragment;

import android.view.View;

import com.media.editor.material.callback.StickerCallback;
import com.media.editor.video.data.XunfeiSubtitleSticker;

class NamedStickerListener implements StickerCallback {
    final BubbleEditFragment fragment;
    final String name;

    NamedStickerListener(BubbleEditFragment fragment, String name) {
        this.fragment = fragment;
        this.name = name;
    }

    @Override
    public void onApply(View v, XunfeiSubtitleSticker sticker) {
        fragment.applyStickerByName(name, v, sticker);
    }

    @Override
    public void onFinish() {
    }

    @Override
    public boolean isEnabled() {
        return true;
    }
}
