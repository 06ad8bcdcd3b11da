/*
 * Handles the confirm tap: it hides the soft keyboard from the tapped view, removes the editor
 * through fragmentSwitcher, then sets isSaved to false.
 */
package com.media.editor.material.fragment;

import android.view.View;

import com.media.editor.util.KeyboardUtils;

/**
 * 确认点击
 */
class ConfirmClick implements View.OnClickListener {
    final SubtitleViewEditFragment fragment;

    ConfirmClick(SubtitleViewEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        KeyboardUtils.hideKeyboardFromView(v);
        fragment.fragmentSwitcher.remove();
        fragment.isSaved = false;
    }
}
