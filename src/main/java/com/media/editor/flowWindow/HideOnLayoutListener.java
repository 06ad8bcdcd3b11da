/*
 * Runs once after the corner layout's first layout pass, when its measured size is known. It
 * shifts the layout right and down by its own width and height, hides it, and unregisters itself
 * so later layouts leave it alone.
 */
package com.media.editor.flowWindow;

import android.view.View;
import android.view.ViewTreeObserver;

class HideOnLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final CornerAnimRelativeLayout layout;

    HideOnLayoutListener(CornerAnimRelativeLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onGlobalLayout() {
        layout.setTranslationX(layout.getMeasuredWidth());
        layout.setTranslationY(layout.getMeasuredHeight());
        layout.setVisibility(View.GONE);
        layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
