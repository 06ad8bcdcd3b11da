/*
 * Sticker callback holding a fixed outline color, which it passes to
 * FontOutlineFragment.applyOutlineColor for each content view and sticker; applyColorToAll creates
 * it for taps and the cancel button.
 */
package com.media.editor.material.fragment;

import android.view.View;

import com.media.editor.material.callback.StickerCallback;
import com.media.editor.video.data.XunfeiSubtitleSticker;

class OutlineColorCallback2 implements StickerCallback {
  final FontOutlineFragment owner;
  final String color;

  OutlineColorCallback2(FontOutlineFragment owner, String color) {
    this.owner = owner;
    this.color = color;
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
    owner.applyOutlineColor(color, content, sticker);
  }
}
