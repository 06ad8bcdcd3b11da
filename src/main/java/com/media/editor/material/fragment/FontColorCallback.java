/*
 * Sticker callback that holds one color string and passes it, with each view it is applied to, to
 * the owner's applyFontColor; it always reports enabled and does nothing on finish.
 */
package com.media.editor.material.fragment;

import android.view.View;

import com.media.editor.material.callback.StickerCallback;
import com.media.editor.video.data.XunfeiSubtitleSticker;

class FontColorCallback implements StickerCallback {
    final FontColorFragment owner;
    final String color;

    FontColorCallback(FontColorFragment f, String c) {
        this.owner = f;
        this.color = c;
    }

    @Override
    public void onApply(View view, XunfeiSubtitleSticker sticker) {
        owner.applyFontColor(color, view);
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public void onFinish() {
    }
}
