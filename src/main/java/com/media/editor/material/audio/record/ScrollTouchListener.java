package com.media.editor.material.audio.record;

import android.view.MotionEvent;
import android.view.View;

/**
 * While a take is recorded or played, the wave cannot be dragged.
 */
class ScrollTouchListener implements View.OnTouchListener {
    final RecordFragment fragment;

    ScrollTouchListener(RecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return !fragment.scrollView.isScrollAble();
    }
}
