/*
 * Sticker callback that copies the dialog's current shadow color, alpha and radius into each
 * XunfeiSubtitleSticker passed to onApply, then asks StickerController to update it.
 * FontProjectionDialogFragment runs it from onDestroy through applyToSubtitle.
 */
package com.media.editor.material.fragment;

import android.text.TextUtils;
import android.view.View;

import com.media.editor.material.callback.StickerCallback;
import com.media.editor.video.StickerController;
import com.media.editor.video.data.XunfeiSubtitleSticker;

class ProjectionStickerCallback implements StickerCallback {
    final FontProjectionDialogFragment dialog;

    ProjectionStickerCallback(FontProjectionDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onApply(View view, XunfeiSubtitleSticker subtitleSticker) {
        if (subtitleSticker == null) return;
        // Uses the same progress-to-fraction conversion as saveToSticker, e.g. 40 → 0.4. With no
        // shadow color, nothing is written and no update is sent.
        float alpha = dialog.alphaProgress * 1f / (dialog.maxProgress - dialog.minProgress);
        if (!TextUtils.isEmpty(dialog.shadowColor)) {
            subtitleSticker.setFontProjectionColor(dialog.shadowColor);
            if (alpha >= 0 && alpha <= 1) {
                subtitleSticker.setFontProjectionAlpha(alpha);
            }
            if (dialog.shadowRadius >= 0) {
                subtitleSticker.setFontProjectionWidth(dialog.shadowRadius);
            }
            StickerController.getInstance().updateSticker(subtitleSticker, false);
        }
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public void onFinish() {

    }
}
