/*
 * Makes each material cell square once layout has run. The image container's measured width
 * becomes the adapter's shared itemHeight, which is then applied as the height of both the item
 * layout and the cell's content view.
 */
package com.media.editor.material.adpter;

import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

class MaterialHeightLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final MaterialAdapter2 adapter;
    final MaterialAdapter2.MaterialViewHolder holder;

    MaterialHeightLayoutListener(MaterialAdapter2 adapter, MaterialAdapter2.MaterialViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first so the resize runs only once, because setting layout params below starts
        // another layout pass that would call this listener again.
        holder.imageContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        int height = holder.imageContainer.getWidth();
        adapter.itemHeight = height;

        RelativeLayout.LayoutParams rlLayoutParams = (RelativeLayout.LayoutParams) holder.itemLayout.getLayoutParams();
        rlLayoutParams.height = adapter.itemHeight;
        holder.itemLayout.setLayoutParams(rlLayoutParams);

        AbsListView.LayoutParams absListParams = (AbsListView.LayoutParams) holder.contentView.getLayoutParams();
        absListParams.height = adapter.itemHeight;
        holder.contentView.setLayoutParams(absListParams);
    }
};
