/*
 * Forwards a tap on a visual-effect row to the adapter's onItemClick, with the position captured
 * when the row was bound. Nothing happens if no listener is set.
 */
package com.media.editor.material.adpter;

import android.view.View;

class VisualEffectClickListener implements View.OnClickListener {
    final VisualEffectCategoryAdapter adapter;
    final int position;

    VisualEffectClickListener(VisualEffectCategoryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null){
            adapter.listener.onItemClick(position);
        }
        
    }
}
