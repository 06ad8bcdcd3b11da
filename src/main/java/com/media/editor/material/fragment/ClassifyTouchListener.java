/*
 * Touch listener that returns true for every event, so the classify panel's root view consumes the
 * touches that reach it instead of letting them fall through.
 */
package com.media.editor.material.fragment;

import android.view.MotionEvent;
import android.view.View;

class ClassifyTouchListener implements View.OnTouchListener {

    final PipMaterialClassifyFragment classifyFragment;
    ClassifyTouchListener(PipMaterialClassifyFragment classifyFragment) {

        this.classifyFragment = classifyFragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
