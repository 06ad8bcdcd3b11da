/*
 * Sticker callback that applies a fixed font path and typeface to each subtitle view it receives,
 * through the main fragment's typefaceHelper. When showOverlay is set it also posts a size event
 * for the sticker's index through styleHelper. isEnabled returns true and onFinish does nothing.
 */
package com.media.editor.material.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import com.media.editor.material.callback.StickerCallback;
import com.media.editor.video.data.XunfeiSubtitleSticker;

class MainStickerListener implements StickerCallback {
    final FragmentFontTypefaceMain main;
    final String path;
    final String typeface;
    final boolean showOverlay;

    MainStickerListener(FragmentFontTypefaceMain main, String path, String typeface, boolean showOverlay) {
        this.main = main;
        this.path = path;
        this.typeface = typeface;
        this.showOverlay = showOverlay;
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
        try {
            main.typefaceHelper.applyFontWithSubtitle((RelativeLayout) view, path, typeface, true, sticker);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        // With showOverlay false only the font changes; the size event still runs after a failed
        // font cast.
        if (showOverlay) {
            main.styleHelper.postSizeEventWithState((RelativeLayout) view, true, sticker.getIndex());
        }
    }
}
