package com.media.editor.fragment;

import android.view.MotionEvent;
import android.view.View;

/**
 * The packaging page lies over the editor: touches that none of its controls take are consumed,
 * so they do not reach the editor below.
 */
class PreviewTouchListener implements View.OnTouchListener {
    final PackagingFragment fragment;

    PreviewTouchListener(PackagingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
