package com.media.editor.material;

import android.view.ViewTreeObserver;

/**
 * Once the duration bar is laid out (once only), its label is placed over the thumb.
 */
class SeekBarLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final CutToFragment fragment;

    SeekBarLayoutListener(CutToFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        fragment.seekBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        fragment.updatePerTextPosition();
    }
}
