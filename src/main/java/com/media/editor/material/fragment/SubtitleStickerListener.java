/*
 * Sticker callback that passes a typeface key and a sticker index, both fixed at construction, to
 * the owner's previewShadow together with each received view. The sticker argument is not used,
 * isEnabled returns true and onFinish does nothing.
 */
package com.media.editor.material.fragment;

import android.view.View;

import com.media.editor.material.callback.StickerCallback;
import com.media.editor.video.data.XunfeiSubtitleSticker;

class SubtitleStickerListener implements StickerCallback {
    final WordartStyleFragment owner;
    final String key;
    final int index;

    SubtitleStickerListener(WordartStyleFragment fragment, String typefaceKey, int stickerIndex) {
        owner = fragment;
        key = typefaceKey;
        index = stickerIndex;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onApply(View view, XunfeiSubtitleSticker sticker) {
        owner.previewShadow(key, index, view);
    }
}
