/*
 * Watches layout changes on the compose page to tell whether the soft keyboard is open, then shows
 * the title counter or hides the title input.
 */
package com.media.editor.publish;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 目的：键盘可见性监听
 */
class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final ComposeFragment fragment;

    KeyboardVisibilityListener(ComposeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        fragment.rootLayout.getWindowVisibleDisplayFrame(r);
        // Root view height minus the bottom of the visible frame is the covered space; e.g. root
        // 2000 and frame bottom 1200 give 800, which counts as open when above titleMinHeight.
        int heightDiff = fragment.rootLayout.getRootView().getHeight() - r.bottom;
        if (heightDiff > fragment.titleMinHeight) {
            if (fragment.textNumText != null) {
                fragment.textNumText.setVisibility(View.VISIBLE);
                if (fragment.titleEditText != null) {
                    fragment.updateTitleCount(fragment.titleEditText.getText());
                }
            }
        } else {
            // While re-editing, a closed keyboard leaves the title input as it is.
            if (!fragment.isReEditing) {
                fragment.hideTitleInput();
            }
        }
    }
}
