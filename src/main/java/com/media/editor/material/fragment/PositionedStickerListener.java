/*
 * Sticker callback fixed to one position given at construction: on apply it hands that position,
 * the view and the sticker to the fragment's applyStickerAtPosition. Its finish callback is empty
 * and it always reports enabled.
 */
package com.media.editor.material.fragment;

import android.view.View;

import com.media.editor.material.callback.StickerCallback;
import com.media.editor.video.data.XunfeiSubtitleSticker;

class PositionedStickerListener implements StickerCallback {
    final BubbleEditFragment fragment;
    final int position;

    PositionedStickerListener(BubbleEditFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onApply(View v, XunfeiSubtitleSticker sticker) {
        fragment.applyStickerAtPosition(position, v, sticker);
    }

    @Override
    public void onFinish() {
    }

    @Override
    public boolean isEnabled() {
        return true;
    }
}
