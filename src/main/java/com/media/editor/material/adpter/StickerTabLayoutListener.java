/*
 * Runs once after a tab cell's background image has been laid out. It derives the adapter's shared
 * itemHeight from the image width at a 68:77 ratio, caps it near 68dp and applies it to the
 * background layout.
 */
package com.media.editor.material.adpter;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

class StickerTabLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final StickerTabAdapter adapter;
    final StickerTabAdapter.TabViewHolder holder;

    StickerTabLayoutListener(StickerTabAdapter adapter, StickerTabAdapter.TabViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onGlobalLayout() {
        holder.bgImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        int width = holder.bgImage.getWidth();
        // Uses integer math: width 154 gives 136, which at density 2 is 68dp and stays under the
        // cap. Width 231 gives 204, or 102dp, which is cut to 68dp (136px).
        adapter.itemHeight = 68 * width / 77;

        //item过大时 这里设定一个最大值 68dp
        if (adapter.itemHeight / adapter.density > 69) {
            adapter.itemHeight = 68 * adapter.density;
        }

        RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) holder.bgLayout.getLayoutParams();
        rlParams.height = (int) adapter.itemHeight;
        holder.bgLayout.setLayoutParams(rlParams);
    }
};
