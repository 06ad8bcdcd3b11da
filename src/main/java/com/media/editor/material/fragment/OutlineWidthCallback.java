/*
 * Sticker callback holding a fixed outline width, which it passes to applyOutlineWidth for each
 * content view and sticker; applyWidthToAll creates it for seek bar changes and the cancel button.
 */
package com.media.editor.material.fragment;

import android.view.View;

import com.media.editor.material.callback.StickerCallback;
import com.media.editor.video.data.XunfeiSubtitleSticker;

class OutlineWidthCallback implements StickerCallback {
  final FontOutlineFragment owner;
  final float width;

  OutlineWidthCallback(FontOutlineFragment owner, float width) {
    this.owner = owner;
    this.width = width;
  }

  @Override
  public boolean isEnabled() {
    return true;
  }

  @Override
  public void onFinish() {
  }

  @Override
  public void onApply(View content, XunfeiSubtitleSticker sticker) {
    owner.applyOutlineWidth(width, content, sticker);
  }
}
