/*
 * One-shot layout callback that makes a sticker tab cell's background square once its width is
 * known.
 */
package com.media.editor.material.adpter;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

class SquareLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final StickerTabAdapter adapter;
    final StickerTabAdapter.TabViewHolder holder;

    SquareLayoutListener(StickerTabAdapter adapter, StickerTabAdapter.TabViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onGlobalLayout() {
        // Unregistering first stops this from running again on later layout passes, including the
        // one the new params below trigger.
        this.holder.bgLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.holder.bgLayout
                .getLayoutParams();
        // Height copies the measured width, so 96 px wide becomes 96 px tall; the cast needs the
        // parent to be a RelativeLayout.
        layoutParams.height = this.holder.bgLayout.getWidth();
        this.holder.bgLayout.setLayoutParams(layoutParams);
    }
}
