/*
 * Handles a tap on an outline color. It re-enables the thickness bar, gives a default thickness of
 * 5 on the first pick and marks the tapped color as the only selected one. It then applies the
 * color either to every sticker through applyColorToAll or to the bound content view.
 */
package com.media.editor.material.fragment;

import com.media.editor.material.adpter.WordartColorListAdapter;

class OutlineColorSelectListener
    implements WordartColorListAdapter.WordartColorListListener {
  final FontOutlineFragment owner;

  OutlineColorSelectListener(FontOutlineFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onItemClick(int position) {
    if (!owner.widthSeekBar.isEnabled()) {
      owner.widthSeekBar.setSeekBarEnable(true);
    }
    // Later picks keep the current thickness, because selectedIndex is no longer -1 after the
    // first one.
    if (owner.selectedIndex == -1) {
      owner.widthSeekBar.setSeekBarProgress(5);
      owner.selectedIndex = position;
    }
    owner.clearColorSelection();
    owner.colorBeans.get(position).setSelected(true);
    owner.colorAdapter.notifyDataSetChanged();

    owner.selectedColor = owner.colorBeans.get(position).getPrimaryColor();
    if (owner.isXunfeiSticker) {
      owner.applyColorToAll(owner.selectedColor);
    } else {
      owner.applyOutlineColor(owner.selectedColor, owner.contentView,
          owner.subtitleSticker);
    }
  }
}
