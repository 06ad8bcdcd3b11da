/*
 * Touch listener for the fragment root that returns true for every event, so touches reaching the
 * root go no further.
 */
package com.media.editor.material.fragment;

import android.view.MotionEvent;
import android.view.View;

class TouchConsumeListener2 implements View.OnTouchListener {
    final PipMaterialFragment owner;
    TouchConsumeListener2(PipMaterialFragment fragment) {
        owner = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
