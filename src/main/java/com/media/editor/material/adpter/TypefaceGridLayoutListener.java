/*
 * Runs once after a typeface cell's image view is laid out. It turns the image width into a cell
 * height, stores it on the adapter for later cells, and applies it to this cell's container.
 */
package com.media.editor.material.adpter;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

class TypefaceGridLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final TypefaceGridAdapter adapter;
    final TypefaceGridAdapter.TypefaceGridViewHolder holder;

    TypefaceGridLayoutListener(TypefaceGridAdapter adapter, TypefaceGridAdapter.TypefaceGridViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onGlobalLayout() {
        // Removing itself first stops the layout change it triggers below from calling it again.
        holder.bgImage.getViewTreeObserver().
                removeOnGlobalLayoutListener(this);
        // Width in pixels after layout. For example, 288 gives 288 * 64 / 96 = 192; multiplying
        // before dividing means the integer result is truncated only once.
        int imageWidth = holder.bgImage.getWidth();
        // Item height follows the image width at a 96:64 ratio
        adapter.itemHeight = imageWidth * 64 / 96;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.container.getLayoutParams();
        layoutParams.height = adapter.itemHeight;
        holder.container.setLayoutParams(layoutParams);
    }
}
