/*
 * Returns true for every touch on its view. This consumes the whole gesture, so the view's own
 * touch handling and click handling never run.
 */
package com.media.editor.material.fragment;

import android.view.MotionEvent;
import android.view.View;

/**
 * 消费触摸监听器3
 */
class ConsumeTouchListener3 implements View.OnTouchListener {
    final SubtitleViewEditFragment fragment;

    ConsumeTouchListener3(SubtitleViewEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Consume every touch event
        return true;
    }
}
