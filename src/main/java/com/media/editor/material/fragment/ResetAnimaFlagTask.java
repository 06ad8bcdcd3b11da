/*
 * Toggles the soft keyboard through KeyboardUtils, then clears the fragment's shouldShowKeyboard
 * flag, so the flag reads false once the toggle has been issued.
 */
package com.media.editor.material.fragment;

import com.media.editor.util.KeyboardUtils;

/**
 * 切换键盘并重置显示键盘标志
 */
class ResetAnimaFlagTask implements Runnable {
    final SubtitleViewEditFragment fragment;

    ResetAnimaFlagTask(SubtitleViewEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        KeyboardUtils.toggleKeyboard();
        fragment.shouldShowKeyboard = false;
    }
}
