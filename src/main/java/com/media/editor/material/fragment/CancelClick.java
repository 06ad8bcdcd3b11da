/*
 * Cancels subtitle editing: it sets isSaved to false, hides the soft keyboard from the tapped
 * view, and removes the editor through fragmentSwitcher.
 */
package com.media.editor.material.fragment;

import android.view.View;

import com.media.editor.util.KeyboardUtils;

/**
 * 取消点击
 */
class CancelClick implements View.OnClickListener {
    final SubtitleViewEditFragment fragment;

    CancelClick(SubtitleViewEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.isSaved = false;
        KeyboardUtils.hideKeyboardFromView(v);
        fragment.fragmentSwitcher.remove();
    }
}
