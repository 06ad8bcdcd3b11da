/*
 * StickerCallback that applies one fixed alpha step to each view it is handed;
 * FontColorFragment.applyAlphaToAll creates it.
 */
package com.media.editor.material.fragment;

import android.view.View;

import com.media.editor.material.callback.StickerCallback;
import com.media.editor.video.data.XunfeiSubtitleSticker;

/**
 * 贴纸应用回调
 */
class StickerApplyCallback implements StickerCallback {
    
    final FontColorFragment owner;
    final int index;

    StickerApplyCallback(FontColorFragment owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void onApply(View view, XunfeiSubtitleSticker sticker) {
        // index is a 0–100 step. applyAlpha turns it into alpha index / 100 and stores that in the
        // owner's alpha field.
        owner.applyAlpha(index, view);
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public void onFinish() {
    }
}
