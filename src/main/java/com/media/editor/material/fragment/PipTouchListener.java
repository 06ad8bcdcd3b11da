/*
 * Touch listener that consumes every event on the material page's root view, so touches don't pass
 * through to views behind it.
 */
package com.media.editor.material.fragment;

import android.view.MotionEvent;
import android.view.View;

class PipTouchListener implements View.OnTouchListener {

    final PipMaterialFragment2 fragment;

    PipTouchListener(PipMaterialFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
