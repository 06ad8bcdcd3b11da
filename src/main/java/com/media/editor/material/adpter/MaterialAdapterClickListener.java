/*
 * Forwards a tap on a BeautyItemAdapter row to that adapter's listener with the position fixed at
 * construction; does nothing while listener is null.
 */
package com.media.editor.material.adpter;

import android.view.View;

class MaterialAdapterClickListener implements View.OnClickListener {
    final BeautyItemAdapter adapter;
    final int position;

    MaterialAdapterClickListener(BeautyItemAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (adapter.listener != null)
            adapter.listener.onItemClick(position);
    }
}
