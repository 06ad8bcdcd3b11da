package com.media.editor.material.callback;

import android.view.View;

import com.media.editor.video.data.XunfeiSubtitleSticker;

/**
 * Applies one style change to each selected subtitle sticker: isEnabled is asked first, then
 * onApply runs once per sticker with its view, and onFinish runs after the last one.
 */
public interface StickerCallback {

    void onApply(View view, XunfeiSubtitleSticker sticker);

    boolean isEnabled();

    void onFinish();
}
