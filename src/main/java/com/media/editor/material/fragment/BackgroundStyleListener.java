/*
 * Copies the fragment's current background color, alpha and radius onto a subtitle sticker when
 * the sticker callback applies; finishing does nothing and the callback always reports itself
 * enabled.
 */
package com.media.editor.material.fragment;

import android.view.View;

import com.media.editor.material.callback.StickerCallback;
import com.media.editor.video.data.XunfeiSubtitleSticker;

class BackgroundStyleListener implements StickerCallback {
    final BubbleEditFragment fragment;

    BackgroundStyleListener(BubbleEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onApply(View v, XunfeiSubtitleSticker sticker) {
        // A null sticker is ignored, so no field is written.
        if (sticker == null) {
            return;
        }
        sticker.backgroundColor = fragment.backgroundColor;
        // Alpha is held as a percentage and stored as a fraction, so 50 becomes 0.5f.
        sticker.backgroundAlpha = fragment.backgroundAlpha * 1.0f / 100;
        sticker.backgroundRadius = fragment.backgroundRadius;
    }

    @Override
    public void onFinish() {
    }

    @Override
    public boolean isEnabled() {
        return true;
    }
}
