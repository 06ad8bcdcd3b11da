/*
 * Forwards a click to the fragment's confirmTextView through performClick, so this control runs
 * the confirm button's listener.
 */
package com.media.editor.material.fragment;

import android.view.View;

/**
 * 转发点击监听器
 */
class ForwardClickListener implements View.OnClickListener {
    final SubtitleViewEditFragment fragment;

    ForwardClickListener(SubtitleViewEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.confirmTextView.performClick();
    }
}
