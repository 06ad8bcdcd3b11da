/*
 * Passes a tap on one list item to the adapter's listener as onItemClick, using the position
 * captured at bind time; nothing happens when no listener is set.
 */
package com.media.editor.material.adpter;

import android.view.View;

class OfficalItemClickListener implements View.OnClickListener {
    final PIPOfficalListItemsAdapter adapter;
    final int position;

    OfficalItemClickListener(PIPOfficalListItemsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onItemClick(position);
        }
    }
}
