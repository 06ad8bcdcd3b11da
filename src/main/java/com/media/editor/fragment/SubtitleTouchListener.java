/*
 * Returns true for every touch on the subtitle input's root view, so touches stop there and never
 * reach the views underneath.
 */
package com.media.editor.fragment;

import android.view.MotionEvent;
import android.view.View;

class SubtitleTouchListener implements View.OnTouchListener {
    final SubtitleInputFragment fragment;

    // 拦截
    SubtitleTouchListener(SubtitleInputFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
