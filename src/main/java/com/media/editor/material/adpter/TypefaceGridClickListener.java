/*
 * Handles a click on a typeface grid cell's download icon. At click time it looks up the item at
 * the bind-time position and passes it, with the cell view, to the adapter's listener. With no
 * listener set, the click is ignored.
 */
package com.media.editor.material.adpter;

import android.view.View;

class TypefaceGridClickListener implements View.OnClickListener {
    final TypefaceGridAdapter adapter;
    final int position;
    final View itemView;

    TypefaceGridClickListener(TypefaceGridAdapter adapter, int position, View itemView) {
        this.adapter = adapter;
        this.position = position;
        this.itemView = itemView;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onItemClick(position, adapter.items.get(position), itemView);
        }
    }
}
