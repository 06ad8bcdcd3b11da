/*
 * Writes the fragment's current outlineWidth and selectedColor into each XunfeiSubtitleSticker it
 * receives, then updates that sticker through StickerController without saving. Nothing is written
 * while the width is negative, and the color is skipped when empty. onFinish then calls
 * updateSticker with a null sticker.
 */
package com.media.editor.material.fragment;

import android.text.TextUtils;
import android.view.View;

import com.media.editor.material.callback.StickerCallback;
import com.media.editor.video.StickerController;
import com.media.editor.video.data.XunfeiSubtitleSticker;

class OutlineStickerCallback implements StickerCallback {
  final FontOutlineFragment owner;

  OutlineStickerCallback(FontOutlineFragment owner) {
    this.owner = owner;
  }

  @Override
  public boolean isEnabled() {
    return true;
  }

  @Override
  public void onFinish() {
    StickerController.getInstance().updateSticker(null, false);
  }

  @Override
  public void onApply(View content, XunfeiSubtitleSticker sticker) {
    if (sticker == null) {
      return;
    }
    if (owner.outlineWidth >= 0) {
      sticker.setFontOutlineSize(owner.outlineWidth);
      if (!TextUtils.isEmpty(owner.selectedColor)) {
        sticker.setFontOutlineColor(owner.selectedColor);
      }
    }

    StickerController.getInstance().updateStickerNoSave(sticker, false);
  }
}
