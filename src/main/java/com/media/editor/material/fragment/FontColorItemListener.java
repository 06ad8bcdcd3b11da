/*
 * Click handler for the colour list of FontColorFragment: keeps a single entry selected and
 * previews its colour.
 */
package com.media.editor.material.fragment;

import com.media.editor.material.adpter.WordartColorListAdapter;

class FontColorItemListener implements WordartColorListAdapter.WordartColorListListener {

    final FontColorFragment fragment;

    FontColorItemListener(FontColorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int position) {
        fragment.clearColorSelection();
        fragment.colorList.get(position).setSelected(true);
        fragment.colorAdapter.notifyDataSetChanged();
        // selectedColor is assigned before the colour is applied, so it holds the new value even
        // if applyFontColor fails to parse it.
        fragment.selectedColor = fragment.colorList.get(position).getPrimaryColor();
        if (fragment.isXunfeiSticker) {
            fragment.applyColorToAll(fragment.selectedColor);
        } else {
            fragment.applyFontColor(fragment.selectedColor, fragment.contentView);
        }
    }
}
