/*
 * On click, switches the edit bar back to tab 0, the tab KeyboardLayoutListener selects when the
 * keyboard opens. It does nothing if that tab is already selected or there is no controller.
 */
package com.media.editor.material.fragment;

import android.view.View;

/**
 * 滚动到开始
 */
class ScrollToStartClick implements View.OnClickListener {
    final SubtitleViewEditFragment fragment;

    ScrollToStartClick(SubtitleViewEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.editBarController != null && fragment.editBarController.getSelectedIndex() != 0) {
            fragment.editBarController.selectTab(0);
        }
    }
}
