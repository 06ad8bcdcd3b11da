/*
 * Writes the owner's selected font color and alpha into each subtitle sticker it visits, then
 * pushes the sticker through StickerController.
 */
package com.media.editor.material.fragment;

import android.text.TextUtils;
import android.view.View;

import com.media.editor.material.callback.StickerCallback;
import com.media.editor.video.StickerController;
import com.media.editor.video.data.XunfeiSubtitleSticker;

/**
 * Applies the chosen color and alpha to a subtitle sticker.
 */
class FontStyleApplier implements StickerCallback {
    final FontColorFragment owner;

    FontStyleApplier(FontColorFragment f) {
        this.owner = f;
    }

    @Override
    public void onApply(View view, XunfeiSubtitleSticker sticker) {
        if (sticker == null) return;
        // An empty or null selectedColor leaves the sticker's color as it was.
        if (!TextUtils.isEmpty(owner.selectedColor)) {
            sticker.setFontColor(owner.selectedColor);
        }
        // Alpha outside 0 to 1, such as -1, is skipped; 0.5 is written as is.
        if (owner.alpha >= 0 && owner.alpha <= 1.0f) {
            sticker.setFontAlpha(owner.alpha);
        }
        // Runs even when neither field was written, so every non-null sticker is refreshed.
        StickerController.getInstance().updateSticker(sticker, false);
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public void onFinish() {
    }
}
