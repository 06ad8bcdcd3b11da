/*
 * On each global layout pass, treats the keyboard as open when the window's visible frame ends
 * more than navigationBarHeight above the root view's bottom, and shows or hides the fragment's
 * input bar to match.
 */
package com.media.editor.detailpage;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

import androidx.fragment.app.FragmentActivity;

class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final CommentListFragment fragment;

    KeyboardVisibilityListener(CommentListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        FragmentActivity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        Rect r = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        int screenHeight = fragment.getActivity().getWindow().getDecorView().getRootView().getHeight();
        int visibleBottom = r.bottom;
        // Example: root height 2000, visible bottom 1200 and bar height 120 give 800, more than
        // 120, so the input bar shows; a visible bottom of 1880 gives 120, not more, so it hides.
        if (screenHeight - visibleBottom > fragment.navigationBarHeight) {
            fragment.showInputBar();
        } else {
            fragment.hideInputBar();
        }
    }
}
