/*
 * Sticker callback that captures a built #AARRGGBB shadow string and a feather radius when it is
 * created. It applies them with applyShadowStyle to each view that applyToSubtitle passes to
 * onApply.
 */
package com.media.editor.material.fragment;

import android.view.View;

import com.media.editor.material.callback.StickerCallback;
import com.media.editor.video.data.XunfeiSubtitleSticker;

class ShadowStickerCallback implements StickerCallback {
    final FontProjectionDialogFragment fontDialog;
    final String text;
    final int radius;

    ShadowStickerCallback(FontProjectionDialogFragment fontDialog, String shadowValue, int progress) {
        this.fontDialog = fontDialog;
        text = shadowValue;
        radius = progress;
    }

    @Override
    public void onApply(View view, XunfeiSubtitleSticker subtitleSticker) {
        // 应用阴影样式
        fontDialog.applyShadowStyle(text, radius, view);
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public void onFinish() {

    }
}
