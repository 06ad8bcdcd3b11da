/*
 * Centers the LUT bar on a stored position, with or without smooth scrolling, once the next global
 * layout pass of its RecyclerView has run.
 */
package com.media.editor.material.lut;

import android.view.ViewTreeObserver;

import com.media.editor.Course.Tools;

/**
 * 等待 lutBarRecycler 布局完毕后，移除监听并定位到指定项（只执行一次）
 */
class LutLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final LutDialogFragment fragment;
    final int position;
    final boolean smoothScroll;
    boolean done;

    LutLayoutListener(LutDialogFragment fragment, int position, boolean smoothScroll) {
        this.fragment = fragment;
        this.position = position;
        this.smoothScroll = smoothScroll;
        done = false;
    }

    @Override
    public void onGlobalLayout() {
        // The done flag stops a second layout callback from centering again if one arrives before
        // the removal below takes effect.
        if (done) {
            return;
        }
        done = true;
        // Clears the fragment's handle to this listener before detaching it, then centers the
        // item.
        fragment.layoutListener = null;
        Tools.removeOnGlobalLayoutListener(fragment.lutBarRecycler.getViewTreeObserver(), this);
        fragment.centerItem(position, smoothScroll);
    }
}
