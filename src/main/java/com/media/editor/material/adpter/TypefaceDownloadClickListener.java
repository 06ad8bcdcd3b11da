/*
 * Handles clicks on the download icon of a typeface row in TypefaceRecyclerAdapter. It reports the
 * adapter's selectedPosition, not the clicked row's own position.
 */
package com.media.editor.material.adpter;

import android.view.View;

class TypefaceDownloadClickListener implements View.OnClickListener {
    final TypefaceRecyclerAdapter adapter;

    TypefaceDownloadClickListener(TypefaceRecyclerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // Reports only while selectedPosition is within 0 and the item count minus one. A value of
        // -1 means no row click is pending, and nothing is sent.
        if (adapter.itemClickListener != null &&
                adapter.selectedPosition < adapter.items.size() &&
                adapter.selectedPosition > -1) {
            // The icon's tag must be the row's TypefaceRecyclerViewHolder, which onBindViewHolder
            // sets; its itemView is passed on.
            adapter.itemClickListener.onItemClick(adapter.selectedPosition,
                    adapter.items.get(adapter.selectedPosition), ((TypefaceRecyclerAdapter.TypefaceRecyclerViewHolder)
                            v.getTag()).itemView);
        }
    }
}
