/*
 * Returns true for every touch on the watermark input's root view, so touches never fall through
 * to the views beneath.
 */
package com.media.editor.fragment;

import android.view.MotionEvent;
import android.view.View;

class WatermarkTouchListener implements View.OnTouchListener {
    final WatermarkInputFragment fragment;

    // 拦截点击
    WatermarkTouchListener(WatermarkInputFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
