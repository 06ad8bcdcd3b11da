/*
 * Forwards a ready item view, together with the view holder stored in its tag, to the fragment's
 * onItemClick.
 */
package com.media.editor.material.fragment;

import android.view.View;

import com.media.editor.material.adpter.TypefaceRecyclerAdapter;

class RecyclerItemActionListener implements TypefaceRecyclerAdapter.OnTypefaceItemReadyListener {
    final FragmentFontTypefaceRecyclerV owner;

    RecyclerItemActionListener(FragmentFontTypefaceRecyclerV fragment) {
        owner = fragment;
    }

    @Override
    public void onItemReady(int position, View itemView) {
        // The instanceof test rejects a null view or a foreign tag, so the cast below cannot fail.
        if (itemView != null && itemView.getTag() instanceof TypefaceRecyclerAdapter.TypefaceRecyclerViewHolder) {
            owner.onItemClick(position, (TypefaceRecyclerAdapter.TypefaceRecyclerViewHolder) itemView.getTag());
        }
    }
}
