/*
 * Handles the real-time speech-to-text option: it calls onRealTimeClick on the dialog's listener
 * when one is set, then always closes the dialog, which leads to onDismissed.
 */
package com.media.editor.dialog;

import android.view.View;

/**
 * 处理点击即时转文字按钮的监听器类
 */
class VoiceRealTimeClickListener implements View.OnClickListener {
    final VoiceToWordDialogFragment fragment;

    VoiceRealTimeClickListener(VoiceToWordDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.listener != null) {
            fragment.listener.onRealTimeClick();
        }
        fragment.closeDialog();
    }
}
