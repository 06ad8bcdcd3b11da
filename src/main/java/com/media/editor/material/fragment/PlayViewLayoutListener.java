/*
 * Sizes the preview view to a 16:9 box once its width is known. The listener removes itself on the
 * first global layout, so it runs only once. The layout params are cast to RelativeLayout params.
 * For a width of 1080, the integer math gives 1080 * 9 / 16 = 607 as the height.
 */
package com.media.editor.material.fragment;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

class PlayViewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final PipMaterialFragment owner;

    PlayViewLayoutListener(PipMaterialFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onGlobalLayout() {
        owner.playView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        int playViewHeight = owner.playView.getWidth() * 9 / 16;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) owner.playView.getLayoutParams();
        params.height = playViewHeight;
        owner.playView.setLayoutParams(params);
    }
}
