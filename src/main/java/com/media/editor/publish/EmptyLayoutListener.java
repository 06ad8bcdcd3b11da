/*
 * Global layout listener whose callback takes no action on any layout pass of the observed view
 * tree.
 */
package com.media.editor.publish;

import android.view.ViewTreeObserver;

/**
 * 目的：空的布局监听
 */
class EmptyLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final ComposeFragment fragment;

    EmptyLayoutListener(ComposeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {

    }
}
