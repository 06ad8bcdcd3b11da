/*
 * Runs as the last step of the outline dialog's onDestroy, copying the owner's current outline
 * width and color into each sticker it visits and then refreshing that sticker.
 */
package com.media.editor.material.fragment;

import android.text.TextUtils;
import android.view.View;

import com.media.editor.material.callback.StickerCallback;
import com.media.editor.video.StickerController;
import com.media.editor.video.data.XunfeiSubtitleSticker;

/**
 * Commits the outline size and color to the subtitle sticker via StickerController.
 */
class OutlineCommitCallback implements StickerCallback {
    final OutlineDialogFragment owner;

    OutlineCommitCallback(OutlineDialogFragment f) {
        this.owner = f;
    }

    @Override
    public void onApply(View view, XunfeiSubtitleSticker sticker) {
        if (sticker == null) return;
        // A negative width writes nothing, not even the color; a width of 0 is written like any
        // other.
        if (owner.outlineSize >= 0) {
            sticker.setFontOutlineSize(owner.outlineSize);
            // An empty color keeps the sticker's existing outline color.
            if (!TextUtils.isEmpty(owner.fontColor)) {
                sticker.setFontOutlineColor(owner.fontColor);
            }
        }
        // Runs even when nothing was written.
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
