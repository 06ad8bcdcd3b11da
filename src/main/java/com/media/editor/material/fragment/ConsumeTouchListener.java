package com.media.editor.material.fragment;

import android.view.MotionEvent;
import android.view.View;

// Swallows every touch so it does not reach the views underneath.
class ConsumeTouchListener implements View.OnTouchListener {
    final FragmentPIPMaterialList owner;

    ConsumeTouchListener(FragmentPIPMaterialList list) {
        this.owner = list;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
