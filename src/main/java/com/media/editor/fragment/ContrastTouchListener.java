package com.media.editor.fragment;

import android.view.MotionEvent;
import android.view.View;

/**
 * 对比按钮：按住时关掉当前片段的调色滤镜显示原图，松开（或取消）时恢复。
 */
class ContrastTouchListener implements View.OnTouchListener {
    final EditFragment fragment;

    ContrastTouchListener(EditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setPressed(true);
                fragment.applyMovitFilters(false);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                v.setPressed(false);
                fragment.applyMovitFilters(true);
                return true;
            default:
                return true;
        }
    }
}
