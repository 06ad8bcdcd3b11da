/*
 * One-shot global layout callback that makes a decoration tile square. After layout it reads the
 * thumbnail's width, stores it as the adapter's shared itemHeight, and applies it as the height of
 * both the background box and the row root.
 */
package com.media.editor.material.adpter;

import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

class DecorationLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final DecorationAdapter adapter;

    final DecorationAdapter.DecorationViewHolder holder;

    DecorationLayoutListener(DecorationAdapter adapter, DecorationAdapter.DecorationViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    public void onGlobalLayout() {
        // Removed first so that the resize, which triggers another layout pass, does not call it
        // again.
        this.holder.bgImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        int width = this.holder.bgImage.getWidth();
        adapter.itemHeight = width;

        RelativeLayout.LayoutParams mlp = (RelativeLayout.LayoutParams) holder.bgLayout.getLayoutParams();
        mlp.height = adapter.itemHeight;
        holder.bgLayout.setLayoutParams(mlp);


        // This cast holds only while the row is a child of an AbsListView.
        AbsListView.LayoutParams lp = (AbsListView.LayoutParams) holder.rootLayout.getLayoutParams();
        lp.height = adapter.itemHeight;
        holder.rootLayout.setLayoutParams(lp);

    }
}
