/*
 * Selection callback for the recycler tab. It forwards the position to the owner's selectItem, as
 * a real click, only when the item view carries a SubtitleViewHolder as its tag.
 */
package com.media.editor.material.fragment;

import android.view.View;

import com.media.editor.material.adpter.SubtitleRecyclerAdapter;

class RecyclerItemClickListener2 implements SubtitleRecyclerAdapter.OnItemSelectListener {
    final SubtitleTabRecyclerFragment owner;

    RecyclerItemClickListener2(SubtitleTabRecyclerFragment tabRecyclerFragment) {
        owner = tabRecyclerFragment;
    }

    @Override
    public void onItemSelected(int position, View itemView) {
        if (itemView != null && itemView.getTag() instanceof SubtitleRecyclerAdapter.SubtitleViewHolder) {
            owner.selectItem(position, (SubtitleRecyclerAdapter.SubtitleViewHolder)itemView.getTag(), true);
        }
    }
}
