/*
 * Handles a tap on a preset colour. It marks that item as the only selected one, remembers its
 * colour and applies it, either deferred for Xunfei stickers or immediately.
 */
package com.media.editor.material.fragment;

import com.media.editor.material.adpter.WordartColorListAdapter;

 class ColorSelectListener2 implements WordartColorListAdapter.WordartColorListListener {final FontColorFragment2 owner;
    ColorSelectListener2(FontColorFragment2 o){owner=o;}
 @Override
            public void onItemClick(int position) {
                // Choosing a colour re-enables the transparency slider.
                owner. seekBarView.setSeekBarEnable(true);
                // Every item is cleared before the tapped one is marked, so at most one item is
                // highlighted.
                owner.clearSelection();
                owner.colorItems.get(position).setSelected(true);
                owner.colorAdapter.notifyDataSetChanged();
                owner.selectedColor = owner.colorItems.get(position).getPrimaryColor();
                if(owner.isXunfei){
                    owner.applyColorLater(owner.selectedColor);
                }else{
                    owner.applyColor(owner.selectedColor,owner.contentView,owner.sticker);
                }
            }
        }
