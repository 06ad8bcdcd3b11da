/*
 * Fallback sizing for an EffectAdapter tile, used when the screen-width formula gave no positive
 * height. After layout it reads the thumbnail's width, makes the image and its background box that
 * tall, and stores the width as the adapter's itemHeight.
 */
package com.media.editor.material.adpter;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

class EffectLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final EffectAdapter adapter;

    final EffectAdapter.EffectViewHolder holder;

    EffectLayoutListener(EffectAdapter adapter, EffectAdapter.EffectViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    public void onGlobalLayout() {
        // Removed first so that the resize's own layout pass does not call it again.
        this.holder.bgImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        int width = this.holder.bgImage.getWidth();

        RelativeLayout.LayoutParams mlp = (RelativeLayout.LayoutParams) holder.bgImage.getLayoutParams();
        mlp.height = width;
        holder.bgImage.setLayoutParams(mlp);

        mlp = (RelativeLayout.LayoutParams) holder.bgLayout.getLayoutParams();
        mlp.height = width;
        holder.bgLayout.setLayoutParams(mlp);


        // Once stored, the value lets later binds size tiles directly without registering a
        // listener.
        adapter.itemHeight = width;
    }
}
