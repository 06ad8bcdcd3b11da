/*
 * Tap handler for a QualityAdapter2 row. It clears every item's selected flag, marks the tapped
 * one, stores its index in the adapter, passes the item's name to the adapter's listener if one is
 * set, and redraws all rows.
 */
package com.media.editor.homepage;

import android.view.View;

class QualityClickListener implements View.OnClickListener {
    final QualityAdapter2 adapter;
    final int position;
    final QualityItem quality;

    QualityClickListener(QualityAdapter2 qualityAdapter2, int data, QualityItem qualityItem) {
        adapter = qualityAdapter2;
        position = data;
        quality = qualityItem;
    }

    @Override
    public void onClick(View view) {
        // Clearing every flag first leaves exactly one item selected after the next line.
        for (QualityItem item: adapter.qualities) {
            item.setSelected(false);
        }
        adapter.qualities.get(position).setSelected(true);
        adapter.selectedIndex = position;
        if (adapter.itemClickListener != null) {
            adapter.itemClickListener.onItemClick(quality.name);
        }
        adapter.notifyDataSetChanged();
    }
}
