/*
 * Returns true for every touch on its view, consuming the whole gesture so the view's own touch
 * and click handling never run.
 */
package com.media.editor.material.fragment;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch消费者
 */
class TouchConsumer implements View.OnTouchListener {
    final SubtitleViewEditFragment fragment;

    TouchConsumer(SubtitleViewEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Consume every touch event
        return true;
    }
}
