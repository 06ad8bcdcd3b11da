/*
 * Sticker callback that copies the owning WordartStyleFragment's shadow color, alpha and width
 * onto each received subtitle sticker and pushes the update to StickerController.
 */
package com.media.editor.material.fragment;

import android.text.TextUtils;
import android.view.View;

import com.media.editor.material.callback.StickerCallback;
import com.media.editor.video.StickerController;
import com.media.editor.video.data.XunfeiSubtitleSticker;

class ProjectionStickerListener implements StickerCallback {
    final WordartStyleFragment owner;

    ProjectionStickerListener(WordartStyleFragment fragment) {
        owner = fragment;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onApply(View view, XunfeiSubtitleSticker sticker) {
        if (sticker != null) {
            // Alpha is progress divided by the slider span; for example, if maxProgress minus
            // minProgress is 100, progress 50 gives 0.5. Values outside 0 to 1 are not set.
            float alpha = owner.shadowAlphaProgress * 1.0f / (WordartStyleFragment.maxProgress - WordartStyleFragment.minProgress);
            // Without a selected color nothing is set or updated, so alpha and width alone never
            // reach the sticker.
            if (!TextUtils.isEmpty(owner.selectedColor)) {
                sticker.setFontProjectionColor(owner.selectedColor);
                if (alpha >= 0 && alpha <= 1.0f) {
                    sticker.setFontProjectionAlpha(alpha);
                }
                // A negative width is skipped and the sticker keeps its old width.
                if (owner.shadowWidth >= 0) {
                    sticker.setFontProjectionWidth(owner.shadowWidth);
                }
                StickerController.getInstance().updateSticker(sticker, false);
            }
        }
    }
}
