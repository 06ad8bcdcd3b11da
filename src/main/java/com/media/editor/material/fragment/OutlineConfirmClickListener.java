/*
 * Reapplies the outline recorded at bind time: outlineColor when it is set, then
 * originalOutlineSize, with a negative size applied as 0. Both go to every sticker or to the bound
 * content view only. FontOutlineFragment attaches this listener to the title bar's cancel button.
 */
package com.media.editor.material.fragment;

import android.text.TextUtils;
import android.view.View;

class OutlineConfirmClickListener
    implements View.OnClickListener {
  final FontOutlineFragment owner;

  OutlineConfirmClickListener(FontOutlineFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View v) {
    if (!TextUtils.isEmpty(owner.outlineColor)) {
      if (owner.isXunfeiSticker) {
        owner.applyColorToAll(owner.outlineColor);
      } else {
        owner.applyOutlineColor(owner.outlineColor, owner.contentView,
            owner.subtitleSticker);
      }
    }
    if (owner.originalOutlineSize >= 0) {
      if (owner.isXunfeiSticker) {
        owner.applyWidthToAll(owner.originalOutlineSize);
      } else {
        owner.applyOutlineWidth(owner.originalOutlineSize, owner.contentView,
            owner.subtitleSticker);
      }
    } else if (owner.isXunfeiSticker) {
      owner.applyWidthToAll(0.0F);
    } else {
      owner.applyOutlineWidth(0.0F, owner.contentView,
          owner.subtitleSticker);
    }
  }
}
