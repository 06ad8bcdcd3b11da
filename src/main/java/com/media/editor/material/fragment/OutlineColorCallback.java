/*
 * Sticker callback holding one outline color; for each view it is applied to, it calls the owner's
 * applyOutlineColor, which also updates the owner's fontColor. It is always enabled and has no
 * finish step.
 */
package com.media.editor.material.fragment;

import android.view.View;

import com.media.editor.material.callback.StickerCallback;
import com.media.editor.video.data.XunfeiSubtitleSticker;

class OutlineColorCallback implements StickerCallback {
    final OutlineDialogFragment owner;
    final String color;

    OutlineColorCallback(OutlineDialogFragment f, String c) {
        this.owner = f;
        this.color = c;
    }

    @Override
    public void onApply(View view, XunfeiSubtitleSticker sticker) {
        owner.applyOutlineColor(color, view);
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public void onFinish() {
    }
}
