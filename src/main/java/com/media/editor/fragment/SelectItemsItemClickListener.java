package com.media.editor.fragment;

import android.view.View;

/**
 * Taps on a grid cell (thumbnail or its select mark); the cell's tag is its ItemHolder.
 */
class SelectItemsItemClickListener implements View.OnClickListener {
    final Fragment_SelectItems owner;

    SelectItemsItemClickListener(Fragment_SelectItems fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View v) {
        owner.onItemClick(v);
    }
}
