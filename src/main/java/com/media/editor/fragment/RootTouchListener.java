package com.media.editor.fragment;

import android.view.MotionEvent;
import android.view.View;

/**
 * The edit page lies on top of the page stack: touches that no child of its root takes are
 * consumed here, so they never reach the page below.
 */
class RootTouchListener implements View.OnTouchListener {
    final EditFragment fragment;

    RootTouchListener(EditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
