/*
 * Forwards a ready typeface item to the recycler font dialog, held in a field named adapter. It
 * does so only when the view's tag carries a TypefaceRecyclerViewHolder.
 */
package com.media.editor.material.fragment;

import android.view.View;

import com.media.editor.material.adpter.TypefaceRecyclerAdapter;

class RecyclerItemClickListener implements TypefaceRecyclerAdapter.OnTypefaceItemReadyListener {
    final FragmentDialogFontTypefaceRecyclerV adapter;

    RecyclerItemClickListener(FragmentDialogFontTypefaceRecyclerV adapter) {

        this.adapter = adapter;
    }

    @Override
    public void onItemReady(int position, View realView) {
        if (realView != null) {
            // A null view, or a tag of any other type, is ignored silently.
            if (realView.getTag() instanceof TypefaceRecyclerAdapter.TypefaceRecyclerViewHolder) {
                adapter.handleItemClick(position, (TypefaceRecyclerAdapter.TypefaceRecyclerViewHolder) realView.getTag());
            }
        }
    }
}
