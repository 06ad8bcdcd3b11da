/*
 * Sticker callback that copies FontColorFragment2's selectedColor and currentAlpha onto each
 * XunfeiSubtitleSticker it receives, then has StickerController update that sticker; a null
 * sticker is skipped.
 */
package com.media.editor.material.fragment;

import android.text.TextUtils;
import android.view.View;

import com.media.editor.material.callback.StickerCallback;
import com.media.editor.video.StickerController;
import com.media.editor.video.data.XunfeiSubtitleSticker;

class FontAppearanceApplier implements StickerCallback {
    final FontColorFragment2 editor;

    FontAppearanceApplier(FontColorFragment2 editor) {
        this.editor = editor;
    }

    @Override
    public void onApply(View content, XunfeiSubtitleSticker sticker) {
        if (sticker == null) {
            return;
        }
        if (!TextUtils.isEmpty(editor.selectedColor)) {
            sticker.setFontColor(editor.selectedColor);
        }
        // Only an alpha within 0..1 is applied, so a value such as -1 leaves the sticker's alpha
        // as it was.
        if (editor.currentAlpha >= 0 && editor.currentAlpha <= 1) {
            sticker.setFontAlpha(editor.currentAlpha);
        }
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
