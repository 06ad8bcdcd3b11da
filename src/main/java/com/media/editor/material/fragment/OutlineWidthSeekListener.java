/*
 * Applies each seek bar progress value as the outline width: to all stickers when the bound
 * sticker is a XunfeiSubtitleSticker, otherwise to the bound content view. fromUser is ignored, so
 * any progress change reaching this listener is applied.
 */
package com.media.editor.material.fragment;

import android.widget.SeekBar;

class OutlineWidthSeekListener implements SeekBar.OnSeekBarChangeListener {
  final FontOutlineFragment owner;

  OutlineWidthSeekListener(FontOutlineFragment owner) {
    this.owner = owner;
  }

  public void onProgressChanged(SeekBar seekBar, int progress,
                                boolean fromUser) {
    if (owner.isXunfeiSticker) {
      owner.applyWidthToAll(progress);
    } else {
      owner.applyOutlineWidth(progress, owner.contentView,
          owner.subtitleSticker);
    }
  }

  public void onStartTrackingTouch(SeekBar seekBar) {}

  public void onStopTrackingTouch(SeekBar seekBar) {}
}
