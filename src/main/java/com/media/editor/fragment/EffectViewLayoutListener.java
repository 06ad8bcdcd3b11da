package com.media.editor.fragment;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * First layout of the camera view: its height is set to the recording's 720x640 shape, so the
 * preview shows what the segment will hold.
 */
class EffectViewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final RecordFragment3 fragment;

    EffectViewLayoutListener(RecordFragment3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        fragment.effectView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        int width = fragment.effectView.getWidth();
        if (width <= 0) {
            return;
        }
        ViewGroup.LayoutParams params = fragment.effectView.getLayoutParams();
        params.height = width * 640 / 720;
        fragment.effectView.setLayoutParams(params);
    }
}
