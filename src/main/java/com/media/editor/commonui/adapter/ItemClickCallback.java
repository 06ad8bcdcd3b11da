package com.media.editor.commonui.adapter;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A tap on a list row: the row's holder and its adapter position.
 */
public interface ItemClickCallback {
    void onItemClick(RecyclerView.ViewHolder holder, int position);
}
