/*
 * Handles the normal speech-to-text option: it calls onNormalClick on the dialog's listener when
 * one is set, then closes the dialog either way.
 */
package com.media.editor.dialog;

import android.view.View;

/**
 * 处理点击普通转文字按钮的监听器类
 */
class VoiceNormalClickListener implements View.OnClickListener {
    final VoiceToWordDialogFragment fragment;

    VoiceNormalClickListener(VoiceToWordDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.listener != null) {
            fragment.listener.onNormalClick();
        }
        fragment.closeDialog();
    }
}
