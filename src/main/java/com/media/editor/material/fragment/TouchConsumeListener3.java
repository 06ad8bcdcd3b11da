/*
 * Consumes every touch on the view it is set on by returning true, so that view's own touch
 * handling never runs.
 */
package com.media.editor.material.fragment;

import android.view.MotionEvent;
import android.view.View;

class TouchConsumeListener3 implements View.OnTouchListener {
    final FragmentSubtitleClassify classify;

    TouchConsumeListener3(FragmentSubtitleClassify classify) {
        this.classify = classify;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
