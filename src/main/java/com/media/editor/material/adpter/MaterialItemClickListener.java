/*
 * Forwards a tap on one material cell to the adapter's itemClickListener as a download click,
 * passing the bound position, the item at that position and the cell view; with no listener set,
 * the tap is ignored.
 */
package com.media.editor.material.adpter;

import android.view.View;

class MaterialItemClickListener implements View.OnClickListener {
    final MaterialAdapter2 adapter;
    final int position;

    final View itemView;

    MaterialItemClickListener(MaterialAdapter2 adapter, int position, View itemView) {
        this.adapter = adapter;
        this.position = position;
        this.itemView = itemView;
    }

    @Override
    public void onClick(View v) {
        if (adapter.itemClickListener != null) {
            adapter.itemClickListener.onDownloadClick(position, adapter.items.get(position), itemView);
        }
    }
};
