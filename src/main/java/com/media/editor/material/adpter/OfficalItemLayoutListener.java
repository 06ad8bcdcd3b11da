/*
 * Sizes a thumbnail once its width is known, setting its height to the width scaled by 149/351.
 * The same value is stored in the adapter's itemRatio field.
 */
package com.media.editor.material.adpter;

import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

class OfficalItemLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final PIPOfficalListItemsAdapter adapter;
    final PIPOfficalListItemsAdapter.ItemViewHolder holder;

    OfficalItemLayoutListener(PIPOfficalListItemsAdapter adapter, PIPOfficalListItemsAdapter.ItemViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onGlobalLayout() {
        holder.thumbView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        int width = holder.thumbView.getWidth();
        // For a thumb 351px wide this gives 149.0; the float divisor keeps the fraction until the
        // int cast below truncates it.
        adapter.itemRatio = 149 * width / 351.0f;
        RecyclerView.LayoutParams rlParams = (RecyclerView.LayoutParams) holder.thumbView.getLayoutParams();
        rlParams.height = (int) adapter.itemRatio;
        holder.thumbView.setLayoutParams(rlParams);
    }
};
