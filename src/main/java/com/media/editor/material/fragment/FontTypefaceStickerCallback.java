/*
 * Sticker callback that applies the named font file to each subtitle sticker view it is given.
 * When showIndex is set, it also posts a size event carrying that sticker's index.
 */
package com.media.editor.material.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import com.media.editor.video.data.XunfeiSubtitleSticker;

class FontTypefaceStickerCallback implements com.media.editor.material.callback.StickerCallback {
    final FragmentDialogFontTypeface fontTypeface;
    final String name;
    final String path;
    final boolean showIndex;

    FontTypefaceStickerCallback(FragmentDialogFontTypeface fontTypeface, String name, String path, boolean showIndex) {

        this.fontTypeface = fontTypeface;
        this.name = name;
        this.path = path;
        this.showIndex = showIndex;

    }

    @Override
    public void onApply(View stickerView, XunfeiSubtitleSticker sticker) {
        // A sticker view that is not a RelativeLayout has its font step skipped, and the stack
        // trace is printed.
        try {
            fontTypeface.typefaceHelper.applyFontWithSubtitle((RelativeLayout) stickerView, name, path, true, sticker);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        // The size event is posted only when the callback was built with showIndex true.
        if (showIndex) {
            fontTypeface.subtitleStyleHelper.postSizeEventWithState((RelativeLayout) stickerView, true, sticker.getIndex());
        }
    }

    @Override
    public void onFinish() {

    }

    /**
     * Always reports itself enabled, so every sticker passed in is handled.
     */
    @Override
    public boolean isEnabled() {
        return true;
    }


}
