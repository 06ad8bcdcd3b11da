/*
 * Routes a list item click to FrameAdjustDialogFragment.selectItem using the clicked position; the
 * view holder itself is not used.
 */
package com.media.editor.material.fragment;

import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.commonui.DiscussActionListener;

class RecyclerItemClickListener3 implements DiscussActionListener.ItemClickCallback{
    final FrameAdjustDialogFragment owner;

    RecyclerItemClickListener3(FrameAdjustDialogFragment frameAdjustDialogFragment) {
        this.owner = frameAdjustDialogFragment;
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder viewHolder, int i) {
        owner.selectItem(i);
    }
}
