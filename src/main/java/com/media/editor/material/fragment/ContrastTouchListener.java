package com.media.editor.material.fragment;

import android.view.MotionEvent;
import android.view.View;

/**
 * 对比按钮：按住时去掉滤镜层看原片，松开恢复
 */
class ContrastTouchListener implements View.OnTouchListener {
    final FragmentVideoBeautify fragment;

    ContrastTouchListener(FragmentVideoBeautify fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                v.setPressed(true);
                fragment.applyFilters(false);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                v.setPressed(false);
                fragment.applyFilters(true);
                return true;
            default:
                return true;
        }
    }
}
