/*
 * One-shot layout listener that removes itself on the first layout pass, then sets the tab padding
 * to 0.
 */
package com.media.editor.material.fragment;

import android.view.ViewTreeObserver;

import com.media.editor.material.color.TabHelper;

/**
 * Tab布局监听实现
 */
class TabLayoutLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final DecorationFragment fragment;

    TabLayoutLayoutListener(DecorationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        // 布局完成后调整Tab内边距
        fragment.tabLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // Because the listener is already removed, later layout passes leave the padding alone.
        TabHelper.resetTabPadding(fragment.tabLayout, 0);
    }
}
