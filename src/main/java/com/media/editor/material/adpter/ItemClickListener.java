/*
 * Click handler made for one bound row; it hands the row's position, the item at that position in
 * the adapter's list and the row view to the adapter's listener, if one is set.
 */
package com.media.editor.material.adpter;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final ItemAdapter adapter;
    final int position;
    final View view;

    ItemClickListener(
            ItemAdapter adapter,
            int position,
            View view) {
        this.adapter = adapter;
        this.position = position;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onItemClick(position,adapter.items.get(position), view);
        }
    }
}
