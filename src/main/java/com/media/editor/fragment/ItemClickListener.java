/*
 * Forwards a tap on a selected-grid item to MediaFolderFragment.onMediaDeleted, reading the item
 * from the view's tag.
 */
package com.media.editor.fragment;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final MediaFolderFragment fragment;

    ItemClickListener(MediaFolderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The tapped view's tag must hold a MaterialItem.ViewHolder; any other tag type makes this
        // cast throw.
        MaterialItem.ViewHolder holder = (MaterialItem.ViewHolder) v.getTag();
        if (holder == null || holder.mediaBean == null) {
            return;
        }
        fragment.onMediaDeleted(holder.mediaBean);
    }
}
