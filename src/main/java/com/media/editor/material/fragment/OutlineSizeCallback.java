/*
 * Sticker callback holding one outline width in slider units; for each view it is applied to, it
 * calls applyOutlineSize, which draws the outline and shadow strokes and records the width as the
 * owner's outlineSize.
 */
package com.media.editor.material.fragment;

import android.view.View;

import com.media.editor.material.callback.StickerCallback;
import com.media.editor.video.data.XunfeiSubtitleSticker;

class OutlineSizeCallback implements StickerCallback {
    final OutlineDialogFragment owner;
    final float size;

    OutlineSizeCallback(OutlineDialogFragment f, float s) {
        this.owner = f;
        this.size = s;
    }

    @Override
    public void onApply(View view, XunfeiSubtitleSticker sticker) {
        owner.applyOutlineSize(size, view);
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public void onFinish() {
    }
}
