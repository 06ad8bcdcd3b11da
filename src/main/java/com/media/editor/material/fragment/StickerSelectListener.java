/*
 * Sticker callback tied to one position given at construction: on apply it passes that position,
 * the view and the sticker to the fragment's selectStickerAtPosition. Finishing is a no-op and the
 * callback is always enabled.
 */
package com.media.editor.material.fragment;

import android.view.View;

import com.media.editor.material.callback.StickerCallback;
import com.media.editor.video.data.XunfeiSubtitleSticker;

class StickerSelectListener implements StickerCallback {
    final BubbleEditFragment fragment;
    final int position;

    StickerSelectListener(BubbleEditFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onApply(View v, XunfeiSubtitleSticker sticker) {
        fragment.selectStickerAtPosition(position, v, sticker);
    }

    @Override
    public void onFinish() {
    }

    @Override
    public boolean isEnabled() {
        return true;
    }
}
