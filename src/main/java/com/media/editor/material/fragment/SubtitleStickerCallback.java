/*
 * Sticker callback that applies a chosen font style to a subtitle sticker view. onApply hands the
 * view, style name, font path and sticker to the fragment's typeface loader and, when
 * applyToSticker is set, also posts a size event for that sticker's index through the fragment's
 * sticker helper. It always reports itself enabled and does nothing on finish.
 */
package com.media.editor.material.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import com.media.editor.material.callback.StickerCallback;
import com.media.editor.video.data.XunfeiSubtitleSticker;

class SubtitleStickerCallback implements StickerCallback {
    final FragmentFontTypefaceRecyclerV fragment;
    final String styleName;
    final String fontPath;
    final boolean applyToSticker;

    SubtitleStickerCallback(FragmentFontTypefaceRecyclerV fragment, String styleName, String fontPath, boolean applyToSticker) {
        this.fragment = fragment;
        this.styleName = styleName;
        this.fontPath = fontPath;
        this.applyToSticker = applyToSticker;
    }

    @Override
    public void onApply(View stickerView, XunfeiSubtitleSticker xunfeiSubtitleSticker) {
        try {
            this.fragment.typefaceLoader.applyFontWithSubtitle((RelativeLayout) stickerView, this.styleName, this.fontPath, true, xunfeiSubtitleSticker);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        if (this.applyToSticker) {
            this.fragment.stickerHelper.postSizeEventWithState((RelativeLayout) stickerView, true, xunfeiSubtitleSticker.getIndex());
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
